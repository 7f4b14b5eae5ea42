/*
 * Opens each dialog class from its layout file on the current screen, one at a time. Three of them
 * get the data they show, and each is left open briefly before it is closed again.
 */
package com.brivolix.loveball.dialogs;

import com.brivolix.loveball.HeadlessTest;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/**
 * A dialog whose layout lacks a name its class looks up fails in showDialog (null) and leaves input
 * paused, so every dialog that can open outside a level must open from its layout.
 */
public class DialogLayoutsTest extends HeadlessTest {
    @Test
    public void everyDialogOpensFromItsLayout() throws Exception {
        // Pairs a layout base name with its class; for example, coin opens ui/dialogs/coin.json as
        // a CoinDialog.
        Object[][] dialogs = {
                {"coin", CoinDialog.class}, {"setting", SettingDialog.class}, {"confirm", ConfirmDialog.class},
                {"unlock_level", UnlockLevelDialog.class}, {"pause", PauseDialog.class},
                {"quit_challenge", ChallengeQuitDialog.class}, {"hint_confirm", HintConfirmDialog.class},
                {"challenge_confirm", ChallengeConfirmDialog.class}, {"revive", FailureDialog.class},
                {"rate", RateDialog.class}, {"banner_unlock_time_limited_skin", LimitGoodsDialog.class},
                {"star_unlock_time_limited_skin", UnlockBallDialog.class}};
        for (final Object[] d : dialogs) {
            BaseDialog dialog = onRender(() -> {
                @SuppressWarnings("unchecked")
                BaseDialog shown = screen().showDialog("ui/dialogs/" + d[0] + ".json", (Class<? extends BaseDialog>) d[1]);
                // The three dialogs that show passed-in data get it after showDialog returns; a
                // null result skips all three branches and fails the assert below.
                if (shown instanceof LimitGoodsDialog) {
                    ((LimitGoodsDialog) shown).setData(101);
                } else if (shown instanceof UnlockBallDialog) {
                    ((UnlockBallDialog) shown).setData(1);
                } else if (shown instanceof ConfirmDialog) {
                    ((ConfirmDialog) shown).setTitle("Locked");
                    ((ConfirmDialog) shown).setContent("text");
                }
                return shown;
            });
            assertNotNull((String) d[0], dialog);
            frames(0.2f);
            // Closing before the next pair keeps only one dialog open at a time.
            onRender(dialog::close);
        }
    }
}
