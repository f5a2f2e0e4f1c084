/*
 * View contract exposing review state and review items as N_2 holders, plus a back call.
 */
package app.account2;

import app.ui.base.PresenterContract;

import fm.N_2;

public interface SignatureReviewView extends PresenterContract {
    public N_2 getReviewState();
    public N_2 getReviewItems();

    public void pop();
}
