/*
 * Screen showing the app version and a text box whose content is posted as feedback to a remote
 * action. send checks for non-empty input, shows a wave-animated loading overlay and starts a
 * worker thread. The thread posts the text and parses the reply in dealDate, which hands a message
 * to the handler. The handler hides the overlay and then either clears the box with a success
 * toast or shows the server's failure text.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.Result;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.utils.ToastUtils;
import com.solbedor.mrcy.utils.Typefaces;
import com.solbedor.mrcy.view.Titanic;
import com.solbedor.mrcy.view.TitanicTextView;

import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends BaseFragment {
    private TextView back_btn;
    private Button send_btn;
    private TextView top_text;
    private TextView v_text;
    private TextView content_title;
    private EditText content_text;
    private View loading;
    private InputMethodManager imm;
    private Titanic titanic;
    /**
     * Messages run on the thread that created the fragment. A message with what 0 carries an
     * optional error text in obj, and what 1 means the feedback was accepted; both first stop the
     * overlay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        ToastUtils.showToast(mContext, "失败：" + msg.obj.toString(), Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    // 成功
                    content_text.setText("");
                    ToastUtils.showToast(mContext, "成功", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
        // Cached for hideSoftInput, which both send and back call.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews() {
        back_btn = $(R.id.back_btn);
        send_btn = $(R.id.send_btn);
        loading = $(R.id.loading);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        send_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        });

        top_text = $(R.id.top_text);
        v_text = $(R.id.v_text);
        content_title = $(R.id.content_title);
        content_text = $(R.id.content_text);

        back_btn.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
        top_text.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
        v_text.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
        content_title.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));

        back_btn.setText(R.string.back_text);
        // Looks up this app's own package; on failure the version label keeps its layout text and
        // the stack trace is printed.
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            v_text.setText("版本名：v" + info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void send() {
        // The keyboard is hidden before the empty check, so it closes even when send returns
        // early; text made only of spaces still passes TextUtils.isEmpty.
        hideSoftInput();
        if (TextUtils.isEmpty(content_text.getText().toString())) {
            ToastUtils.showToast(mContext, "内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The overlay is shown before the thread starts, so the handler's dismissLoading finds it
        // visible and cancels the animation.
        showLoading();
        new AsyncDataThread().start();
    }

    /**
     * Runs on the worker thread and reaches the views only through the handler. Result code 1
     * means success; any other code forwards result.getMsg() as the failure text.
     */
    protected void dealDate(String res) {
        Result result = JsonUtil.getResult(res);
        if (result.getCode() == 1) {
            handler.sendEmptyMessage(1);
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = result.getMsg();
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads content_text when the thread runs; exceptions from doPost or dealDate are only
     * printed.
     */
    class AsyncDataThread extends Thread {

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("description", content_text.getText().toString() + "");
            try {
                String res = HttpService.doPost("http://203.0.113.10/mrcy/log_addtext.action", params, null, null);
                dealDate(res);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void back() {
        hideSoftInput();
        super.back();
    }

    private void hideSoftInput() {
        // Both the focused view and its window token are checked, since there may be no focused
        // view and hideSoftInputFromWindow needs a token.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showLoading() {
        // The visibility guard stops a second call from starting another Titanic and replacing the
        // one that dismissLoading must cancel.
        if (loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
            TitanicTextView tv = (TitanicTextView) loading.findViewById(R.id.my_text_view);
            tv.setText(getText(R.string.app_name));
            tv.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
            titanic = new Titanic();
            titanic.start(tv);
        }
    }

    private void dismissLoading() {
        // titanic is only cancelled while the overlay is visible, which happens only after
        // showLoading has assigned it.
        if (loading.getVisibility() == View.VISIBLE) {
            titanic.cancel();
            loading.setVisibility(View.GONE);
        }
    }
}
