/*
 * Checks that GameInfo.challenge puts back the normal rules left by an earlier chapter: an
 * unlimited write count, the NORMAL game type and ink_off_write on.
 */
package com.brivolix.loveball;

import com.brivolix.loveball.objects.Pen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameInfoTest {
    @Test
    public void eachChallengeChapterStartsFromTheNormalRules() {
        GameInfo.challenge(3);
        GameInfo.challenge(1);
        assertEquals(Integer.MAX_VALUE, Pen.PenConfig.max_write_times);
        GameInfo.challenge(4);
        GameInfo.challenge(2);
        assertEquals(GameScreen.GameType.NORMAL, GameScreen.gameType);
        assertTrue(Pen.PenConfig.ink_off_write);
    }
}
