package com.quaralio.mcf.superrecyclerview;

/* This interface is implemented to be able to know if the user is asking for more*/
public interface OnMoreListener {
    /**
     * Called when the list asks for more; the two counts then a position.
     */
    void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos);
}
