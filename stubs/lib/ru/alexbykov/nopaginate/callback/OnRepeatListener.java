// Stand-in for the nopaginate library, which no registry here serves: only what this app calls.
package ru.alexbykov.nopaginate.callback;

public interface OnRepeatListener {
    void onClickRepeat();
}
