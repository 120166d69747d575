/*
 * Callback contract whose implementers handle a back press and report a boolean.
 */
package id.drariren.util;

public interface OnBackPressListener {
    public boolean onBackPressed();
}
