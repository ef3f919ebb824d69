/*
 * Callback that lets an adapter report a tapped cell's view and position.
 */
package com.solbedor.mrcy.adapter;

import android.view.View;

public interface OnItemClickLitener
{
    void onItemClick(View view, int position);
}
