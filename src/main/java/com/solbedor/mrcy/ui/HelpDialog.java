/*
 * Hint dialog for an idiom puzzle that offers two choices: show the next section, or show a
 * correct answer for a coin price that grows with the idiom's help count. Both option texts
 * dismiss the dialog and pass the clicked view to one shared caller listener, which can tell them
 * apart by the view. The close button only dismisses.
 */
package com.solbedor.mrcy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.Idiom;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.Typefaces;

public class HelpDialog extends Dialog {
    private Idiom idiom;
    private User user;
    private Button close_btn;
    private AppContext app;
    private View.OnClickListener btnListener;
    private Context mContext;
    private TextView btn_text_top;
    private TextView btn_text_btm;
    private TextView title;

    public void setBtnListener(View.OnClickListener btnListener) {
        this.btnListener = btnListener;
    }

    public HelpDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.mContext = context;
        app = (AppContext) context.getApplicationContext();
        setContentView(R.layout.fragment_help_dig);
        user = ((AppContext) context.getApplicationContext()).getUserInfo();
        title = (TextView) findViewById(R.id.title);
        close_btn = (Button) findViewById(R.id.close_btn);
        btn_text_top = (TextView) findViewById(R.id.btn_text_top);
        btn_text_btm = (TextView) findViewById(R.id.btn_text_btm);
        btn_text_top.setTypeface(Typefaces.get(mContext, mContext.getString(R.string.msyahei)));
        btn_text_btm.setTypeface(Typefaces.get(mContext, mContext.getString(R.string.msyahei)));
        // idiom is still null during construction, so the option labels are set only once setIdiom
        // is called.
        initDate();
        setCancelable(true);
        // Unlike ADDialog, a touch outside the dialog also dismisses it.
        setCanceledOnTouchOutside(true);
        initListener();
    }

    private void initDate() {
        if (idiom != null) {
            btn_text_top.setText("显示下一段（分值下降一档次）");
            // The price is (helpCount + 1) * 5 coins, for example helpCount 0 costs 5 and
            // helpCount 2 costs 15.
            btn_text_btm.setText("提示一个正确谜底（需" + ((idiom.getHelpCount() + 1) * 5) + "金币）");
        }
    }

    public Idiom getIdiom() {
        return idiom;
    }

    /**
     * Refreshes the labels at once, so call it again whenever the idiom's help count changes.
     */
    public void setIdiom(Idiom idiom) {
        this.idiom = idiom;
        initDate();
    }

    private void initListener() {
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_text_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first and then forwards v, so the listener can check v's id to choose
                // the action.
                dismiss();
                if (btnListener != null) {
                    btnListener.onClick(v);
                }
            }
        });
        btn_text_btm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (btnListener != null) {
                    btnListener.onClick(v);
                }
            }
        });
    }

}
