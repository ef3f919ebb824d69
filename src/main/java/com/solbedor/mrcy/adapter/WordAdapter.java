/*
 * Shows a list of AnswerWord items as square text cells, each displaying the item's word, using
 * the word_item layout and a side length from the constructor. Sizing, holder creation and click
 * forwarding follow the same pattern as RecycleAdapter. Here the word is set as is, with no empty
 * check.
 */
package com.solbedor.mrcy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.AnswerWord;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    private List<AnswerWord> beans;

    private LayoutInflater mInflater;

    /**
     * The constructor always replaces this 35 with item_w before any holder reads it.
     */
    private int ITEM_WIDTH = 35;

    private OnItemClickLitener mOnItemClickLitener;

    public WordAdapter(Context c, List<AnswerWord> beans, int item_w)
    {
        this.context = c;
        this.beans = beans;

        this.ITEM_WIDTH = item_w;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class TextHoler extends RecyclerView.ViewHolder
    {
        public TextView textView;

        /**
         * Runs once per new holder. It reads the outer adapter's ITEM_WIDTH, so each cell becomes
         * item_w by item_w pixels.
         */
        public TextHoler(View textview)
        {
            super(textview);
            textView = (TextView) textview.findViewById(R.id.text_item);

            ViewGroup.LayoutParams lp = textView.getLayoutParams();

            lp.width = ITEM_WIDTH;
            lp.height = ITEM_WIDTH;

            textView.setLayoutParams(lp);
        }
    }

    public class ImageHoler extends RecyclerView.ViewHolder
    {
        public ImageView Imageview;

        public ImageHoler(View textview)
        {
            super(textview);
        }
    }

    public class ButtonHolder extends RecyclerView.ViewHolder
    {
        public Button button;

        public ButtonHolder(View textview)
        {
            super(textview);
        }
    }

    @Override
    public int getItemCount()
    {
        return beans.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
    {
        View v;

        // The view has no parent, as the SuppressLint covers. viewtype is ignored, so every row
        // gets a TextHoler.
        v = mInflater.inflate(R.layout.word_item, null);

        return new TextHoler(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder returns only TextHoler.
        final TextHoler textholer = (TextHoler) holder;

        AnswerWord val = beans.get(position);

        textholer.textView.setText(val.getWord());

        // A listener is attached only when one was set before this bind.
        if (mOnItemClickLitener != null)
        {
            textholer.textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is taken at click time, so it follows moves made after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(textholer.textView, pos);
                }
            });
        }
    }
}
