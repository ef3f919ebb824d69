/*
 * A puzzle screen in which the player rebuilds a hidden answer string by tapping characters from a
 * shuffled grid into a row of answer slots, while clue text is revealed in up to five parts.
 * onCreate restores the puzzle and level from app properties, initViews builds the two
 * RecyclerViews, and initData fills them, either restoring saved slot and grid state or laying out
 * a fresh shuffle. loadData posts to the server on a worker thread; dealDate parses the reply and
 * signals mHandler, which runs the UI reaction on the main thread. answerList and inputAnswerList
 * are the shared state: each filled slot records the grid index its character came from, and that
 * grid cell is blanked until the slot is tapped again.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbedor.mrcy.AppConstants;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.adapter.OnItemClickLitener;
import com.solbedor.mrcy.adapter.RecycleAdapter;
import com.solbedor.mrcy.adapter.WordAdapter;
import com.solbedor.mrcy.model.AnswerWord;
import com.solbedor.mrcy.model.Idiom;
import com.solbedor.mrcy.model.Result;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.ADUtils;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.utils.ToastUtils;
import com.solbedor.mrcy.utils.Typefaces;
import com.solbedor.mrcy.utils.Utils;
import com.solbedor.mrcy.view.Titanic;
import com.solbedor.mrcy.view.TitanicTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFragment extends BaseFragment {
	private RecyclerView answer_recyclerview, input_answer_recyclerview;
	private View loading, id_ad_lly, all_lly;
	private Button reload_btn, help_btn, share_btn, back_btn,
			gold_btn,close_ad_btn;
	private TextView top_text, dengji_text, content_text;
	private ImageView dengji_icon;
	/**
	 * ITEM_WIDTH is the pixel size of one cell; onCreate replaces the default of 40 with one
	 * eighth of the screen width after 8dp of padding on each side. For example, with 1080 px and
	 * 8dp = 24 px, (1080 - 48) / 8 = 129. INPUT_SIZE is the grid size that extra characters fill
	 * up to.
	 */
	private int ITEM_WIDTH = 40, INPUT_SIZE = 24;

	private RecycleAdapter inputAdapter;
	private WordAdapter answerAdapter;
	/**
	 * One AnswerWord per answer character. An empty word means the slot is empty, and pos is the
	 * inputAnswerList index the character was taken from, or -1 when there is none.
	 */
	private List<AnswerWord> answerList = new ArrayList<AnswerWord>();
	/**
	 * An empty string in inputAnswerList marks a grid cell whose character currently sits in an
	 * answer slot. contentList holds the clue split into parts, revealed up to content_position.
	 */
	private List<String> inputAnswerList = new ArrayList<String>(), contentList = new ArrayList<String>();

	
	private Titanic titanic;
	private User user;
	private Idiom idiom;
	/**
	 * The last stored user level, which show() compares against to detect a level-up.
	 */
	private int level=0;
	private MenuDialog dialog;
	private RelativeLayout mAdContainer;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_game);
		user = app.getUserInfo();
		// A stored puzzle is used only if it parses. Otherwise idiom stays null, and
		// onActivityCreated then fetches one from the server.
		Idiom _idiom = JsonUtil.jsonToBean(app.getProps("idiom", ""),
				Idiom.class);
		if (_idiom != null) {
			idiom = _idiom;
		}
		// Any failure here, such as an unparsable stored level, leaves level at 0 and ITEM_WIDTH
		// at its default.
		try {
			level = Integer.parseInt(app.getProps("level", 0 + ""));
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			ITEM_WIDTH = (dm.widthPixels - Utils.dip2px(mContext, 8) * 2) / 8;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void initViews() {
		mAdContainer=$(R.id.adcontainer);
		id_ad_lly=$(R.id.id_ad_lly);
		close_ad_btn=$(R.id.close_ad_btn);
		close_ad_btn.setVisibility(View.GONE);
		loading = $(R.id.loading);
		all_lly = $(R.id.all_lly);
		back_btn = $(R.id.back_btn);
		top_text = $(R.id.top_text);
		gold_btn = $(R.id.gold_btn);
		help_btn = $(R.id.help_btn);
		reload_btn = $(R.id.reload_btn);
		share_btn = $(R.id.share_btn);
		content_text = $(R.id.content_text);
		dengji_text = $(R.id.dengji_text);
		dengji_icon = $(R.id.dengji_icon);
		answer_recyclerview = $(R.id.answer_recyclerview);
		input_answer_recyclerview = $(R.id.input_answer_recyclerview);

		back_btn.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		gold_btn.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		dengji_text.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		top_text.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		help_btn.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		reload_btn.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		share_btn.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));

		
		back_btn.setText(R.string.back_text);
		help_btn.setText(R.string.help_btn_text);
		reload_btn.setText(R.string.reload_btn_text);
		share_btn.setText(R.string.share_btn_text);

		dengji_icon
				.setImageResource(Utils.getUserLevelIcon(Utils.getUserLevel(user
						.getValue()), user.getGender()));
		dengji_text.setText(Utils.getUserLevelName(Utils.getUserLevel(user
				.getValue())));

		gold_btn.setText(user.getMoney() + "");

		back_btn.setOnClickListener(clickListener);
		gold_btn.setOnClickListener(clickListener);
		reload_btn.setOnClickListener(clickListener);
		help_btn.setOnClickListener(clickListener);
		share_btn.setOnClickListener(clickListener);
		close_ad_btn.setOnClickListener(clickListener);
		
		// Must run before initData, which calls notifyDataSetChanged on the adapters that are
		// created here.
		initAnswerViews();
		initData();
		ADUtils.bandAd(mContext,mAdContainer);
	}

	/**
	 * Refreshes the level badge and coin count from user, then shows the clue and fills both
	 * lists. It returns early if no puzzle or clue text is loaded yet, so the header still
	 * updates.
	 */
	private void initData() {
		dengji_text.setText(Utils.getUserLevelName(Utils.getUserLevel(user
				.getValue())));
		dengji_icon
				.setImageResource(Utils.getUserLevelIcon(Utils.getUserLevel(user
						.getValue()), user.getGender()));

		gold_btn.setText(user.getMoney() + "");
		if (idiom == null || TextUtils.isEmpty(idiom.getContent())) {
			return;
		}
		contentList.clear();
		contentList.addAll(Utils.getContentList(idiom.getContent()));
		// Clamped to 4, so at most five clue parts are shown. The loop needs contentList to hold
		// at least content_position + 1 parts.
		int content_position=Integer.parseInt(app.getProps("content_position", "0"));
		if (content_position > 4) {
			content_position = 4;
		}
		
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i <= content_position; i++) {
			sb.append(contentList.get(i));		
		}
		String temp="(完)";
		// The score drops by 2 per revealed part. At position 0 the label reads 10, at 3 it reads
		// 4, and at 4 the finished marker is shown instead.
		if(4-content_position>0){
			temp="(未完，分值:"+(10-content_position*2)+")";
		}
		content_text.setText(sb.toString()+temp);

		List<AnswerWord> templist = JsonUtil.jsonToList(
				app.getProps("answerList", ""), AnswerWord.class);
		List<String> tempInputList = JsonUtil.jsonToList(
				app.getProps("inputAnswerList", ""), String.class);

		// Saved lists are restored only when both parse and the slot count equals the answer
		// length. dealDate clears them for a new puzzle, so this path resumes only the puzzle that
		// was interrupted.
		if (templist != null && tempInputList != null
				&& idiom.getIdiom() != null
				&& templist.size() == idiom.getIdiom().length()) {// 用户曾经加载过，保留状态
			answerList.clear();
			answerList.addAll(templist);
			inputAnswerList.clear();
			inputAnswerList.addAll(tempInputList);
			LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) answer_recyclerview.getLayoutParams();
			// The answer row is sized to exactly one square cell per slot.
			params0.width = answerList.size() * ITEM_WIDTH;
			params0.height = ITEM_WIDTH;
			answer_recyclerview.setLayoutParams(params0);
			answerAdapter.notifyDataSetChanged();
			inputAdapter.notifyDataSetChanged();
			return;
		}
		// 第一次加载
		List<String> list = Utils.getStringList(idiom.getIdiom());
		answerList.clear();

		for (int i = 0, size = list.size(); i < size; i++) {
			AnswerWord answerWord = new AnswerWord();
			answerWord.setPos(-1);
			answerWord.setWord(null);
			answerList.add(answerWord);
		}

		inputAnswerList.clear();
		inputAnswerList.addAll(list);
		LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) answer_recyclerview.getLayoutParams();
		params0.width = answerList.size() * ITEM_WIDTH;
		params0.height = ITEM_WIDTH;
		answer_recyclerview.setLayoutParams(params0);
		answerAdapter.notifyDataSetChanged();

		// Extra characters are appended until the grid reaches INPUT_SIZE. For a 4-character
		// answer and 30 extras, 20 are added to reach 24. The size check comes after each add, so
		// at least one extra is added whenever extras exist.
		List<String> extraWords = Utils.getStringList(Utils.getTextFD(idiom
				.getInputs()));
		for (String string : extraWords) {
			inputAnswerList.add(string);
			if (inputAnswerList.size() >= INPUT_SIZE) {
				break;
			}
		}
		// Shuffling mixes the answer characters in with the extras.
		Collections.shuffle(inputAnswerList);
		inputAdapter.notifyDataSetChanged();
	}

	private void initAnswerViews() {
		answerView();
		inputAnswerView();
	}

	private void answerView() {
		LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) answer_recyclerview.getLayoutParams();
		params0.width = answerList.size() * ITEM_WIDTH;
		answer_recyclerview.setLayoutParams(params0);
		// Each cell is drawn 4dp smaller than ITEM_WIDTH on each side.
		answerAdapter = new WordAdapter(mContext, answerList, ITEM_WIDTH - Utils
				.dip2px(mContext, 4) * 2);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		answer_recyclerview.setHasFixedSize(true);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		answer_recyclerview.setLayoutManager(mLayoutManager);
		answer_recyclerview.setAdapter(answerAdapter);
		answer_recyclerview.setItemAnimator(new DefaultItemAnimator());
		answerAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			// Tapping a filled slot puts its character back into the grid cell recorded in pos and
			// empties the slot. The pos >= 0 check keeps the write away from index -1.
			@Override
			public void onItemClick(View view, int position) {
				((MainActivity) mContext).playSound(1);
				AnswerWord answerWord = answerList.get(position);
				if (!TextUtils.isEmpty(answerWord.getWord())) {
				    if(answerWord.getPos()>=0){
				    	inputAnswerList.set(answerWord.getPos(), answerWord.getWord());
						answerWord.setWord(null);
						answerWord.setPos(-1);
				    }
					inputAdapter.notifyDataSetChanged();
					answerAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void inputAnswerView() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input_answer_recyclerview
				.getLayoutParams();
		// Eight columns of ITEM_WIDTH each, matching the eight-span grid below.
		params.width = ITEM_WIDTH * 8;
		input_answer_recyclerview.setLayoutParams(params);
		inputAdapter = new RecycleAdapter(mContext, inputAnswerList, ITEM_WIDTH - Utils
				.dip2px(mContext, 4) * 2);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
		input_answer_recyclerview.setLayoutManager(gridLayoutManager);
		input_answer_recyclerview.setHasFixedSize(true);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		input_answer_recyclerview.setAdapter(inputAdapter);
		input_answer_recyclerview.setItemAnimator(new DefaultItemAnimator());
		inputAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			// Moves the tapped cell's text into the first empty slot, remembers the cell index in
			// that slot, and blanks the cell. If every slot is full, nothing moves.
			@Override
			public void onItemClick(View view, int position) {
				((MainActivity) mContext).playSound(1);
				String text = inputAnswerList.get(position);
				
					int size=answerList.size();
					for (int i = 0; i < size; i++) {
						if(TextUtils.isEmpty(answerList.get(i).getWord())){
							answerList.get(i).setWord(text);
							answerList.get(i).setPos(position);
							inputAnswerList.set(position, "");
							break;
						}
					}
								
				answerAdapter.notifyDataSetChanged();
				inputAdapter.notifyDataSetChanged();
				String answer=getAnswerString(answerList);
				// A solved puzzle sends message 2 so that show() runs through mHandler.
				if(isOk()){
					mHandler.sendEmptyMessage(2);
				}else{
					// The wrong-answer dialog appears only when the built string is as long as the
					// answer, meaning all slots hold a character but the string does not match.
					if (idiom.getIdiom() != null&&idiom.getIdiom().length()==answer.length()) {
						ADDialog adDialog=new ADDialog(getActivity());
						adDialog.setText("答案错误");
						adDialog.show(); 
					}
				
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An id of 0 is treated like having no puzzle, so a fresh one is requested.
		if (idiom == null||idiom.getId()==0) {
			loadData();
		}
	}

	
	/**
	 * The answer counts as solved only on an exact string match. Any exception, such as a null
	 * idiom or answer, yields false.
	 */
	private boolean isOk(){
		boolean flag=false;
		String answer=getAnswerString(answerList);
		try {
			if (idiom.getIdiom().length() == answer.length()
					&& idiom.getIdiom().equals(answer)) {
				flag=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	private String getAnswerString(List<AnswerWord> answerList){
		StringBuilder sb = new StringBuilder();
		for (AnswerWord answerWord : answerList) {
			sb.append(answerWord.getWord());
		}
		return sb.toString();
	}
	
	
	/**
	 * Sends the user id, the coins spent on hints (changeMoney), and how many clue parts were
	 * revealed. The current puzzle id is included only when it is solved.
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getId() + "");
		if (isOk()) {
			params.put("id", idiom.getId() + "");
		}
		
		int changeMoney=Integer.parseInt(app.getProps("changeMoney", "0"));
		params.put("changeMoney",changeMoney+"");
		
		int content_position=Integer.parseInt(app.getProps("content_position", "0"));
		params.put("position",content_position+"");
		
		// Network work runs off the main thread, as Android requires. dealDate also runs on this
		// worker thread, which is why it reaches the UI only through mHandler.
		new Thread(new Runnable() {
			public void run() {
				String post = HttpService.doPost("http://203.0.113.10/mrcy/idiom_show.action",
						params, null, null);
				dealDate(post);
			}
		}).start();

	}

	/**
	 * Code 1 carries a new puzzle, code 2 leads to the all-cleared overlay, and any other code
	 * shows the server message as a failure toast.
	 */
	protected void dealDate(String post) {
		Result result = JsonUtil.getResult(post);
		if (result.getCode() == 1) {
			Idiom _idiom = JsonUtil.jsonToBean(result.getData().toString(),
					Idiom.class);
			// A new puzzle starts with only the first clue part shown.
			app.setProps("content_position", "0");
			if(idiom!=null && _idiom!=null){
				// Spent coins are reset only when the returned puzzle has a higher id. If the same
				// or an earlier puzzle comes back, the tally keeps growing and is sent again on
				// the next load.
				if(idiom.getId()<_idiom.getId()){
					app.setProps("changeMoney", "0");
				}
			}
			
			// Clearing the saved lists stops initData from restoring slot and grid state that
			// belongs to the previous puzzle.
			app.setProps("answerList", "");
			app.setProps("inputAnswerList", "");
			if (_idiom != null) {
				idiom=_idiom;
				app.setProps("idiom", JsonUtil.objectToJson(idiom));
				// A user object in the reply replaces the local one and is saved, so coins and
				// level follow the server.
				if(idiom.getUser()!=null){
					user=idiom.getUser();
					app.saveUserInfo(user);
				}				
			}
			// Message 1 makes initData rebuild the screen on the main thread.
			mHandler.sendEmptyMessage(1);
		} else if (result.getCode() == 2) {
			Message msg=Message.obtain();
			msg.what=3;
			msg.obj=result.getMsg();
			mHandler.sendMessage(msg);
		}else {
			Message msg=Message.obtain();
			msg.what=0;
			msg.obj=result.getMsg();
			mHandler.sendMessage(msg);
		}
	}

	
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			switch (msg.what) {
			case 0:
				if (msg.obj != null)
					ToastUtils.showToast(mContext, "失败：" + msg.obj.toString(), Toast.LENGTH_SHORT);
				break;
			case 1:
				initData();
				break;
			case 2:
				show();
				break;
			case 3:
				showOver();
				break;
			}
		}
	};

	protected void show() {
		level = Integer.parseInt(app.getProps("level", 0 + ""));
		// The level for the user's value plus 10 is compared with the stored level. If it is
		// higher, the new level is stored and the jinji dialog is shown before next(). Otherwise a
		// sound plays and next() runs directly.
		if (Utils.getUserLevel(user.getValue() + 10) > level) {
			app.setProps("level",Utils.getUserLevel(user.getValue() + 10) + "");
			jinji();
		} else {
			((MainActivity) mContext).playSound(3);
			next();
		}
	}

	private void jinji() {
		((MainActivity) mContext).playSound(2);
		LevelUpDialog levelUpDialog = new LevelUpDialog(mContext);
		levelUpDialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).playSound(1);
				switch (v.getId()) {
				case R.id.jinji_btn:
					next();
					break;
				default:
					break;
				}
			}
		});
		levelUpDialog.show();
	}

	/**
	 * One MenuDialog is reused across puzzles, and its listener and puzzle are replaced on each
	 * call. qianjin_btn loads the next puzzle; because the current one is solved, loadData
	 * includes its id.
	 */
	private void next() {
		if (dialog==null) {
			dialog=new MenuDialog(getActivity());
		}
		dialog.setIdiom(idiom);
		dialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).playSound(1);
				switch (v.getId()) {
				case R.id.paiheng_btn:
					toPaiHeng();
					break;
				case R.id.qianjin_btn:
					showLoading();
					loadData();
					break;
				default:
					break;
				}
			}
		});	
		dialog.show();
	}

	protected void showOver() {
		// Showing the overlay only when it is hidden keeps repeated code-2 replies from
		// re-initialising the text.
		if(all_lly.getVisibility()==View.GONE){
			all_lly.setVisibility(View.VISIBLE);
			
			TextView tv=(TextView) all_lly.findViewById(R.id.tongguan);
			tv.setText("通关啦！");
			tv.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));
		}
	}

	protected void showLoading() {
		// titanic is created only here, and dismissLoading cancels it only while the overlay is
		// visible. This is what lets mHandler call dismissLoading for every message, even when no
		// loading was shown.
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
			TitanicTextView tv = (TitanicTextView) loading.findViewById(R.id.my_text_view);
			tv.setText("加载中...");
			tv.setTypeface(Typefaces.get(mContext,getString(R.string.minixingkai)));			
			titanic = new Titanic();
			titanic.start(tv);
		}
	}

	protected void dismissLoading() {
		if (loading.getVisibility() == View.VISIBLE) {
			titanic.cancel();
			loading.setVisibility(View.GONE);
		}
	}

	protected void toPaiHeng() {
		addFragment(new RankingFragment());
	}

	
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A text-only share is used when no image path is given. With a path that is not an
		// existing file, neither a type nor a stream is set.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}


	@Override
	public void onDestroy() {
		// Saving both lists and the puzzle lets the next onCreate and initData resume exactly
		// where the player stopped.
		String answerJson=JsonUtil.objectToJson(answerList);
		app.setProps("answerList",answerJson);
		String inputJson=JsonUtil.objectToJson(inputAnswerList);
		app.setProps("inputAnswerList",inputJson);
		app.setProps("idiom", JsonUtil.objectToJson(idiom));
		super.onDestroy();
	}


	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((MainActivity) mContext).playSound(1);
			// gold_btn is registered, but no case matches it, so a tap on it only plays the sound.
			switch (v.getId()) {
			case R.id.back_btn:
				back();
				break;

			case R.id.reload_btn:
				showLoading();
				loadData();
				break;
				
			case R.id.help_btn:
				showHelp();
				break;
			case R.id.share_btn:
				share();
				break;

			case R.id.close_ad_btn:
				closeAd();
				break;				
				
			default:
				break;
			}
		}
	};

	protected void closeAd() {
		if (id_ad_lly.getVisibility()!=View.INVISIBLE) {
			// INVISIBLE rather than GONE keeps the ad area's space in the layout.
			id_ad_lly.setVisibility(View.INVISIBLE);
		}
	}

	
	protected void showHelp() {
		 HelpDialog helpDialog=new HelpDialog(mContext);
		 helpDialog.setIdiom(idiom);
		 // The top button reveals one more clue part for free, and the bottom button places one
		 // correct character for coins.
		 helpDialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).playSound(1);
				switch (v.getId()) {
				case R.id.btn_text_top:
					showMoreOne();
					break; 
				case R.id.btn_text_btm:
					showRightOne();
					break;
				default:
					break;
				}
				
			}
		});
		helpDialog.show();
	}
	
	
	
	
	protected void showMoreOne() {
		
		int content_position=Integer.parseInt(app.getProps("content_position", "0"));	
		// Clue parts run from 0 to 4, matching the clamp in initData.
		if (content_position>=4) {
			ADDialog adDialog=new ADDialog(getActivity());
		    adDialog.setText("已经全部显示了！");
		    adDialog.show();
			return;
		}else{
			app.setProps("content_position", (content_position+1)+"");
			// Current placements are saved before initData runs, because initData rebuilds both
			// lists from these properties. Without the save, the slots would revert to the last
			// saved state or a fresh shuffle.
			app.setProps("answerList", JsonUtil.objectToJson(answerList));
			app.setProps("inputAnswerList", JsonUtil.objectToJson(inputAnswerList));
			initData();			
		}	
	}

	
	protected void share() {
		// 获取屏幕图片
		Bitmap bmp=Utils.captureScreen(getActivity());
		// 图片文件路径
		String saveFileName ="谜语"+System.currentTimeMillis()+".jpg";
		String filePath = AppConstants.DEFAULT_SAVE_PATH 
						+ File.separator +"pictures"+File.separator+saveFileName;
		try {
			Utils.saveImageToSD(mContext,filePath, bmp, 90);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File(filePath);
		if (file.exists()){
			String shareMsg= "这个谜语我猜不出,谁来告诉我答案？";
			Utils.shareContent(mContext, shareMsg, file.getAbsolutePath());
		}
	}
	
	
	private void showRightOne() {
		if (idiom == null) {
			// 谜语还没加载
			return;
		}
		// Each hint costs 5 more coins than the one before: helpCount 0 costs 5, and helpCount 2
		// costs 15.
		int changeMoney=(idiom.getHelpCount()+1)*5;
		if (user.getMoney()<changeMoney) {
			ADDialog adDialog=new ADDialog(getActivity());
		    adDialog.setText("金币不足！");
		    adDialog.show();
		    return;
		}
		if(isOk()){
			ADDialog adDialog=new ADDialog(getActivity());
		    adDialog.setText("谜底都出来了！！不能再提示了");
		    adDialog.show();
			return;
		}
		// Hints are allowed while helpCount is below length - 1, so the last character is never
		// given. A 4-character answer allows three hints.
		if (idiom.getHelpCount()<idiom.getIdiom().length()-1) {
			int size=answerList.size();	
			List<String> temp= Utils.getStringList(idiom.getIdiom());
			String answerword="";
			int pos=-1;
			
			// The target is the answer character that belongs in the first empty slot. Earlier
			// slots that hold wrong characters are left as they are.
			for (int i = 0; i < size; i++) {	
				if(TextUtils.isEmpty(answerList.get(i).getWord())){
					answerword=temp.get(i);
					pos=i;
					break;
				}
			}
			
			int inputSize=inputAnswerList.size();
			boolean shown=false;
			for (int i = 0; i < inputSize; i++) {
				// The first grid cell holding that character is moved into the slot, the slot is
				// marked ok, and the cell is blanked, the same way a tap would do it.
				if (answerword.equals(inputAnswerList.get(i))) {
					if(pos!=-1){
						answerList.get(pos).setWord(answerword);
						answerList.get(pos).setPos(i);
						answerList.get(pos).setOk(true);
						inputAnswerList.set(i, "");
						shown=true;
						break;
					}	
				}
			}	
			if(!shown){
				// 需要的字不在输入区（已放错位置，或答案已填满），不提示也不扣金币
				return;
			}
					
			answerAdapter.notifyDataSetChanged();
			inputAdapter.notifyDataSetChanged();
			
			// Coins are charged only after a character was actually placed. The charge is saved
			// locally and added to changeMoney, which loadData reports on the next request.
			idiom.setHelpCount(idiom.getHelpCount()+1);	
			user.setMoney(user.getMoney()-changeMoney);
			gold_btn.setText(user.getMoney()+"");
			app.saveUserInfo(user);
			
			int money=Integer.parseInt(app.getProps("changeMoney", "0"));
			app.setProps("changeMoney",(money+changeMoney)+"");
			
		}else{
			ADDialog adDialog=new ADDialog(getActivity());
		    adDialog.setText("再提示谜底就出现了！！");
		    adDialog.show();
		}	
	}

	@Override
	protected void back() {
		// The loading overlay is closed first, then the all-cleared overlay, and only then does
		// the screen itself go back.
		if (loading.getVisibility() == View.VISIBLE) {
			dismissLoading();
		} else if(all_lly.getVisibility()==View.VISIBLE){
			all_lly.setVisibility(View.GONE);
		}else {
			super.back();
		}
	}

}
