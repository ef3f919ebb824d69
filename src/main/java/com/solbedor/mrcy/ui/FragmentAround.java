/*
 * Paged user ranking requested with rankingType 0, which highlights the top three rows and marks
 * the current user's row. getListData adjusts pageIndex for a first load, a refresh or a
 * load-more, and loadData starts a worker thread that posts userId, type and page number. The
 * reply is passed to the main thread with handler.post, and dealDate merges it into userlist,
 * which the adapter shares. The handler ends the list's loading state and then refreshes rows or
 * shows the failure text. Page 1 replaces the list, and any later page is appended.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.adapter.CommonAdapter;
import com.solbedor.mrcy.adapter.ViewHolder;
import com.solbedor.mrcy.model.Result;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.utils.ToastUtils;
import com.solbedor.mrcy.utils.Utils;
import com.solbedor.mrcy.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAround extends BaseFragment {
    XListView listView;
    private List<User> userlist;
    private CommonAdapter<User> adapter;

    /** 第一次加载 */
    public static final int ACTION_FRIST_LOAD = 1;
    /** 刷新加载 */
    public static final int ACTION_REFRESH_LOAD = 2;
    /** 加载更多 */
    public static final int ACTION_MORE_LOAD = 3;
    /** 页码 */
    private int pageIndex;
    /**
     * what 1 means userlist changed and what 0 is a failure with optional text in obj; both first
     * call onLoadComplete on the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            listView.onLoadComplete();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        ToastUtils.showToast(mContext, "失败：" + msg.obj.toString(), Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The current user, whose id is sent as userId and compared against each row.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restore with isConflict skips setup, leaving user and userlist null.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        setContentView(R.layout.fragment_ranking_list);
        user = app.getUserInfo();
        userlist = new ArrayList<User>();
    }

    @Override
    protected void initViews() {
        listView = $(R.id.list);
        adapter = new CommonAdapter<User>(mContext, userlist, R.layout.fragment_ranking_list_item) {

            @Override
            public void convert(ViewHolder holder, User u) {
                // Rank is the row position plus one, for example position 4 shows 5.
                holder.setText(R.id.order_id, (holder.getPosition() + 1) + "");
                // The first three positions use the decorative font and yellow, and the rest use
                // the plain font and light gray; both branches set both properties.
                if (holder.getPosition() < 3) {
                    holder.setTypeface(R.id.order_id, getString(R.string.minixingkai));
                    holder.setTextColorRes(R.id.order_id, R.color.yellow);
                } else {
                    holder.setTypeface(R.id.order_id, getString(R.string.msyahei));
                    holder.setTextColorRes(R.id.order_id, R.color.lightgray);
                }
                // The level comes from u.getValue() and chooses both the gender-specific icon and
                // the title text.
                holder.setBackgroundRes(R.id.dengji, Utils.getUserLevelIcon(Utils.getUserLevel(u.getValue()), u.getGender()));
                holder.setText(R.id.haocheng, "称号：" + Utils.getUserLevelName(Utils.getUserLevel(u.getValue())));
                holder.setText(R.id.nickname, "昵称：" + u.getNickname());
                holder.setText(R.id.gold, "积分：" + u.getValue());
                try {
                    // The ids are compared as long values; if either id is null, longValue throws,
                    // the exception is printed and my_icon's visibility is left as it was.
                    if (u.getId().longValue() == user.getId().longValue()) {
                        holder.setVisible(R.id.my_icon, true);
                        holder.setTypeface(R.id.my_icon, getString(R.string.minixingkai));
                    } else {
                        holder.setVisible(R.id.my_icon, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getListData(ACTION_REFRESH_LOAD);
            }

            @Override
            public void onLoadMore() {
                getListData(ACTION_MORE_LOAD);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested when the activity has been created.
        getListData(ACTION_FRIST_LOAD);
    }

    /**
     * Example: pageIndex is 1 after a first load or refresh and 2 after one load-more; dealDate
     * clears userlist only when it is 1.
     */
    private void getListData(int action) {
        switch (action) {
            case ACTION_FRIST_LOAD:
                listView.fristLoad();
                pageIndex = 1;
                loadData();
                break;
            case ACTION_REFRESH_LOAD:
                pageIndex = 1;
                loadData();
                break;
            case ACTION_MORE_LOAD:
                // Raised before the request; a failed reply undoes it in dealDate.
                pageIndex++;
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        showProgressDialog();
        new AsyncDataThread().start();
    }

    private void showProgressDialog() {
    
    }

    /**
     * Sends the current pageIndex from the worker thread; exceptions from doPost are only printed.
     */
    class AsyncDataThread extends Thread {

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", user.getId() + "");
            params.put("rankingType", "0");
            params.put("pageNum", pageIndex + "");
            try {
                String res = HttpService.doPost("http://203.0.113.10/mrcy/user_ranking.action", params, null, null);
                // Runs dealDate on the handler's thread so that userlist and the adapter are
                // changed only there.
                handler.post(() -> dealDate(res));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Code 1 merges the parsed page and refreshes the adapter. An exception while parsing is
     * ignored, and the adapter is still refreshed through a direct dispatchMessage. Any other code
     * leads to a queued failure message.
     */
    protected void dealDate(String res) {
        Result result = JsonUtil.getResult(res);
        if (result.getCode() == 1) {
            try {
                List<User> list = JsonUtil.jsonToList(result.getData().toString(), User.class);
                if (pageIndex == 1) {
                    userlist.clear();
                }
                if (list != null) {
                    userlist.addAll(list);
                }
            } catch (Exception e) {
            }
            handler.dispatchMessage(Message.obtain(handler, 1));
        } else {
            // Example: a failed page 2 leaves pageIndex at 1, so the next load-more asks for page
            // 2 again.
            if (pageIndex > 1) {
                // 加载更多失败，下次仍加载这一页
                pageIndex--;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = result.getMsg();
            handler.sendMessage(msg);
        }
    }

}
