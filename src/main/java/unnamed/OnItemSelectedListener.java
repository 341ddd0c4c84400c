package unnamed;

/** Told the index a LoopView wheel settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
