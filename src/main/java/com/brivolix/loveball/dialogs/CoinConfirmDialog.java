/*
 * Coin confirmation dialog whose overrides only call BaseDialog. Only the base close button, the
 * layer and the coin label act; the stored CoinDialogListener is never invoked in this file.
 */
package com.brivolix.loveball.dialogs;

public class CoinConfirmDialog extends BaseDialog {
    CoinDialogListener coinDialogListener;

    @Override
    protected void initButtons() {
        super.initButtons();
    }

    @Override
    public void update() {
        super.update();

    }

    public interface CoinDialogListener{
        void playVideoAds();
    }

    public void setCoinDialogListener(CoinDialogListener coinDialogListener) {
        this.coinDialogListener = coinDialogListener;
    }

}
