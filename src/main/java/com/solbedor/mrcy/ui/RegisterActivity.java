/*
 * Lets the player register with a phone number. The field is prefilled from the saved
 * nativePhoneNumber, and the button writes the number and nickname into the stored user before
 * closing.
 */
package com.solbedor.mrcy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.ToastUtils;

/** 手机号注册：成功时 resultCode 为 102 */
public class RegisterActivity extends BaseActivity {

	private EditText phoneNumber;
	private EditText nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		nickname = (EditText) findViewById(R.id.nickname);
		// 本机号码
		phoneNumber.setText(app.getProps("nativePhoneNumber", ""));
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String number = phoneNumber.getText().toString().trim();
		// Only the number is required; an empty nickname is still saved.
		if (TextUtils.isEmpty(number)) {
			ToastUtils.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		User user = app.getUserInfo();
		// The number becomes both openId and token, while the rest of the stored user, such as id
		// and money, is kept.
		user.setOpenId(number);
		user.setToken(number);
		user.setNickname(nickname.getText().toString().trim());
		app.saveUserInfo(user);
		// The caller sees 102 in onActivityResult; leaving by the back key gives the default
		// canceled result instead.
		setResult(102);
		finish();
	}
}
