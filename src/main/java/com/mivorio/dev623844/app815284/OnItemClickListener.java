package com.mivorio.dev623844.app815284;

/** Told the adapter position of the item that was tapped. */
public interface OnItemClickListener {
    /**
     * The position is an adapter position, not an index into a view group.
     */
    void onItemClick(int position);
}
