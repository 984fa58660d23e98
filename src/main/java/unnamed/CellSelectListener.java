package unnamed;

/**
 * Told which collage cell was tapped.
 */
public interface CellSelectListener {
    void onCellSelected(int position);
}
