/*
 * Caches the child views of one list row so repeated binds skip findViewById. The holder is stored
 * as the row view's tag when it is inflated, and get pulls it back from a recycled row. The
 * setters return the holder so calls can be chained inside CommonAdapter.convert.
 */
package com.solbedor.mrcy.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbedor.mrcy.utils.Typefaces;

/**
 * CommonAdapter 的通用 ViewHolder，缓存 item 中的控件
 */
public class ViewHolder
{
    private final SparseArray<View> mViews = new SparseArray<View>();

    private Context mContext;

    private View mConvertView;

    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId)
    {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view to this holder; get depends on it to recover the holder from
        // a recycled convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId)
                : (ViewHolder) convertView.getTag();
        // Position is refreshed on every bind because a recycled holder still carries its previous
        // row's position.
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException is raised at the caller.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public int getPosition()
    {
        return mPosition;
    }

    public ViewHolder setText(int viewId, String text)
    {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** fontName 为 assets 中的字体名 */
    public ViewHolder setTypeface(int viewId, String fontName)
    {
        ((TextView) getView(viewId)).setTypeface(Typefaces.get(mContext, fontName));
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes)
    {
        ((TextView) getView(viewId)).setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible)
    {
        // Hidden views use GONE, so they also give up their space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
