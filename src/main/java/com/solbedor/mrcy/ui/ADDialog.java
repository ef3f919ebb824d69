/*
 * Dialog that fills its container with an ad through ADUtils.bandAd when it is built, and closes
 * from one button. A close click dismisses the dialog first and then passes the same view to an
 * optional caller listener, so the listener runs after the dialog is gone.
 */
package com.solbedor.mrcy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.utils.ADUtils;

public class ADDialog extends Dialog {
    private Activity mContext;
    private Button close_btn;
    RelativeLayout mAdContainer;
    protected AppContext app;
    private View.OnClickListener btnListener;
    private TextView btn_text_top;

    public void setBtnListener(View.OnClickListener btnListener) {
        this.btnListener = btnListener;
    }

    public ADDialog(Activity context) {
        super(context, R.style.Theme_dialog);
        this.mContext = context;
        setContentView(R.layout.fragment_ad);
        app = (AppContext) context.getApplicationContext();
        mAdContainer = (RelativeLayout) findViewById(R.id.adcontainer);
        btn_text_top = (TextView) findViewById(R.id.btn_text_top);
        close_btn = (Button) findViewById(R.id.close_btn);
        // The ad is bound only after mAdContainer has been looked up, because bandAd receives that
        // container.
        initDate();
        setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        initListener();
    }

    private void initDate() {
        ADUtils.bandAd(mContext, mAdContainer);
    }

    private void initListener() {
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (btnListener != null) {
                    btnListener.onClick(v);
                }
            }
        });
    }

    /**
     * Changes only the label; btn_text_top gets no click handler in this class.
     */
    public void setText(String text) {
        btn_text_top.setText(text);
    }
    
    public View.OnClickListener getBtnListener() {
        return btnListener;
    }
}
