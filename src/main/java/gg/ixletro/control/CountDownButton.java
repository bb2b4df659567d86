/*
 * Combines a button and a cover view into a control that counts down in seconds. While
 * startCount's timer runs, each tick shows the remaining seconds plus the tip, disables the button
 * and shows the cover. When the timer finishes, the start text, the enabled button and the hidden
 * cover come back. setBtnParameter swaps the tip and, for a nonzero count, rebuilds the timer.
 */
package gg.ixletro.control;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import gg.ixletro.R;

public class CountDownButton extends LinearLayout {

	private Button mCountDownButton;
	private View mCoverView;

	private int mCount = 60;

	private String mTip = "后重新发送";

	public CountDownButton(Context context) {
		super(context);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 可以自定义参数
	 * 
	 * @param tip
	 * @param count
	 */
	public void setBtnParameter(String tip, int count) {
		if (tip != null && !tip.equals("")) {
			mTip = tip;
		}

		if (count != 0) {
			mCount = count;
			mTimer = newTimer();
		}
	}

	private void init() {
		inflate(getContext(), R.layout.layout_count_down_button, this);

		mCountDownButton = findViewById(R.id.btn_lcdb_count_down_button);
		mCountDownButton.setText(R.string.start_btn);
		mCountDownButton.setEnabled(true);

		mCoverView = findViewById(R.id.view_lcdb_cover);
		mCoverView.setVisibility(View.GONE);
	}

	/**
	 * The timer is built from mCount: when the field initializes, and again when setBtnParameter
	 * sets a count, so its length follows the count.
	 */
	private CountDownTimer mTimer = newTimer();

	private CountDownTimer newTimer() {
		// The duration is mCount seconds in milliseconds, with one-second ticks; the default 60
		// gives 60000 ms.
		return new CountDownTimer(mCount * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, truncated, then the tip: 59500 ms shows 59 followed by the
				// tip.
				mCountDownButton.setText(millisUntilFinished / 1000 + mTip);
				mCountDownButton.setEnabled(false);

				mCoverView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				mCountDownButton.setText(R.string.start_btn);
				mCountDownButton.setEnabled(true);

				mCoverView.setVisibility(View.GONE);
			}

		};
	}

	public Button getCountDownButton() {
		return mCountDownButton;
	}

	public void startCount() {
		mTimer.start();
	}
	
	public void stopCount(){
		// CountDownTimer.cancel does not call onFinish, so the button keeps the text, disabled
		// state and cover left by its last tick.
		mTimer.cancel();
	}

}
