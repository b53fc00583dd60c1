package com.fenledex.bendicionesdebuenosdias;

/**
 * <p>Told by a gallery's thumbnail holder which adapter position was tapped.</p>
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
