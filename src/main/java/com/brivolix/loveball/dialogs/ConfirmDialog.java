package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Shows a title and a message; closing comes from the base (btn_close or a tap on the dim layer).
 * The dialog must contain font_title and font_text labels; the texts are set after it is shown.
 */
public class ConfirmDialog extends BaseDialog {

    public void setTitle(String title) {
        ((Label) group.findActor("font_title")).setText(title);
    }

    /**
     * The message wraps within the width the layout gives font_text.
     */
    public void setContent(String content) {
        Label contentLabel = group.findActor("font_text");
        contentLabel.setWrap(true);
        contentLabel.setText(content);
    }
}
