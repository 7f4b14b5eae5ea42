package com.brivolix.loveball.screens;

import com.brivolix.loveball.HeadlessTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MenuScreenTest extends HeadlessTest {
    @Test
    public void loadScreenLeadsToTheMenu() throws Exception {
        assertTrue(screen() instanceof MenuScreen);
    }
}
