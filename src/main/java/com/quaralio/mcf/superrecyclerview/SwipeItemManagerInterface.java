/*
 * Declares a manager that tracks which swipe layouts are open, by adapter position and by layout,
 * under a Single or Multiple mode that can be read and set.
 */
package com.quaralio.mcf.superrecyclerview;

import java.util.List;

public  interface SwipeItemManagerInterface {
    enum Mode {
        Single , Multiple
    }

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Mode getMode();

    void setMode(Mode mode);
}
