// Stand-in for OnSpinerItemClick of the SpinnerDialog library (in.galaxyofandroid.spinerdialog),
// which is not on Maven Central. The project's own spinner dialogs call it with the picked item's
// text and a number (its position or id).
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
