/*
 * Turns a scene2d Group built elsewhere into a modal dialog. load() puts a tinted Grid behind the
 * "bg" actor, pauses game input and creates a layer actor. It then calls the initButtons() and
 * layout() hooks so subclasses can wire buttons and adjust placement. show() adds the layer and
 * then the group to a parent, plays a scale-up animation that resumes input when it finishes, and
 * picks up an optional "coin_font" label that update() refreshes. close() detaches both actors and
 * notifies the DialogListener, so load must run before show, setVisible or close.
 */
package com.brivolix.loveball.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.ui.Grid;
import com.brivolix.loveball.utils.CocosUtil;
import com.brivolix.loveball.utils.LayerUtils;
import com.brivolix.loveball.utils.Log;
import com.brivolix.loveball.utils.listener.SoundButtonListener;

public class BaseDialog {
    /**
     * Tint for every dialog's Grid backdrop; it is public, static and mutable, so a change affects
     * dialogs loaded afterwards.
     */
    public static Color color = new Color(0.9098039f, 0.98039216f, 0.9137255f, 1f);
    protected String TAG = "";

    /**
     * Root of this dialog's actors, set by load; every findActor lookup in the subclasses goes
     * through it.
     */
    Group group;
    /**
     * Layer created in load and added under the group in show; releasing a touch on it closes the
     * dialog.
     */
    protected Actor layer;
    DialogListener baseListener;

    /**
     * Stays null unless the group has a "coin_font" actor, in which case update writes the coin
     * count into it.
     */
    Label coinLabel;

    public void load(Group group) {
        this.group = group;
        Group dialogGroup = group;

        Actor bg = dialogGroup.findActor("bg");
        if (bg != null) {
            bg.setTouchable(Touchable.enabled);
            // w and h are half the bg size, and x and y are its centre. The grid is scaled by 0.9,
            // so its size is divided by 0.9 to make its drawn size half the bg minus 8: a 400x300
            // bg gives a 213.3x157.8 grid, drawn as 192x142.
            float w = bg.getWidth() / 2;
            float h = bg.getHeight() / 2;
            float x = bg.getX() + bg.getWidth() / 2;
            float y = bg.getY() + bg.getHeight() / 2;

            Grid grid = new Grid();
            grid.setNeedBg(true);
            grid.setScale(0.9f);
            grid.setColor(color);
            grid.setSize((w - 8) / 0.9f, (h - 8) / 0.9f);
            grid.setPosition(x - grid.getWidth() / 2, y - grid.getHeight() / 2);
            // Index 0 places the grid first among the children, so it is drawn behind the rest of
            // the dialog.
            dialogGroup.addActorAt(0, grid);
        }

        // Input stays paused until the runnable at the end of showAnimation resumes it.
        HelloZombieGame.pauseInputProcessor();

        // Built before initButtons, which attaches the closing listener to this layer.
        layer = LayerUtils.createLayer(0.7f);

        initButtons();

        layout();
    }

    public void show(Group parent) {
        // The layer is added first, so the group is drawn over it.
        parent.addActor(layer);
        parent.addActor(this.group);

        showAnimation();

        Actor coinActor = group.findActor("coin_font");
        if(coinActor!=null){
            coinLabel = (Label) coinActor;
            Log.log("SuccessDialog",  "find coin label");
        }
    }

    public void showAnimation() {
        // Grows from 0.3 to full scale in 0.1 seconds around (240, 400). childrenOnly lets the
        // group's children take touches while the group itself does not.
        group.setScale(0.3f, 0.3f);
        group.setTouchable(Touchable.childrenOnly);
        group.setOrigin(240f, 400f);
        group.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HelloZombieGame.resumeInputProcessor();
                    }
                })
        ));
    }

    public void setVisible(boolean visible) {
        group.setVisible(visible);
        layer.setVisible(visible);
    }

    public void update(){
        if(coinLabel!=null){
            // Shows the coin count from settingData, formatted with Configuration.numType.
            coinLabel.setText(Configuration.numType.format(Configuration.settingData.getCoin()));
        }
    }

    protected void initButtons() {
        // btn_close is optional here; dialogs without one can still close through the layer.
        Actor btnClose = CocosUtil.findActor(group, "btn_close", Touchable.enabled);
        if (btnClose != null) {
            btnClose.addListener(new SoundButtonListener() {
                @Override
                public void touchUpEffect() {
                    super.touchUpEffect();
                    close();
                }
            });
        }

        // Any touch released on the layer closes the dialog.
        layer.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                close();
            }
        });
    }

    /**
     * Removes both actors from their parent, then tells baseListener (if set) that the dialog
     * closed.
     */
    public void close() {
        layer.remove();
        group.remove();

        if (baseListener != null) {
            baseListener.close();
        }
    }

    public void setBaseListener(DialogListener baseListener) {
        this.baseListener = baseListener;
    }

    /**
     * Hook that is empty here; load calls it last, after initButtons.
     */
    protected void layout() {

    }

    public void handlePendingAction() {
    }

    /**
     * Callbacks a dialog uses to reach its owner. In the shown code, close() is called from
     * BaseDialog and screenEnd() from FailureDialog.
     */
    public interface DialogListener {
        void showStoreDialog();

        void showDialog(String path, Class<? extends BaseDialog> c);

        void update(boolean immediate);

        void screenEnd(Class nextScreen);

        void close();
    }

    /**
     * No-op implementation of every DialogListener method, so an owner only overrides the
     * callbacks it needs.
     */
    public static class DialogAdapter implements DialogListener {

        @Override
        public void showStoreDialog() {

        }

        @Override
        public void showDialog(String path, Class<? extends BaseDialog> c) {

        }

        @Override
        public void update(boolean immediate) {

        }

        @Override
        public void screenEnd(Class nextScreen) {

        }

        @Override
        public void close() {

        }
    }
}
