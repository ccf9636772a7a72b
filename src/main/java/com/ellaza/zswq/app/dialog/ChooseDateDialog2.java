/*
 * Bottom sheet with five cyclic wheels for year, month, day, hour and minute that hands a joined
 * date-time string to a ChooseDateDialogListener on submit. The whole view is built in the
 * constructor, and this dialog is registered as every wheel's changing listener. As the wheels
 * move, onChanged turns each wheel index into a field value. setOnChooseDateDialogListener has to
 * be called before submit is pressed, since submit calls the listener directly.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.wheelview.OnWheelChangedListener;
import com.ellaza.zswq.app.widget.wheelview.WheelView;
import com.ellaza.zswq.app.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Bottom wheel picker for date and time. Until a wheel moves, its field keeps its start value:
 * 1970 for year, 1 for month and day, and 0 for the rest.
 */
public class ChooseDateDialog2 extends Dialog implements OnWheelChangedListener {

	private Context mContext;
	private int mSelectYear, mSelectMonth, mSelectDay, mSelectHour, mSelectMinute;
	private ChooseDateDialogListener onChooseDateDialogListener;

	public ChooseDateDialog2(Context context) {
		super(context, R.style.LoadingDialog);
		this.mContext = context;
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.choosedate_dialog_view, null);
		getWindow().setGravity(Gravity.BOTTOM);
		int w = ScreenUtil.getScreenWidth(mContext);
		// The content is as wide as the screen and half as tall, e.g. 1080 by 540 px.
		setContentView(v, new ViewGroup.LayoutParams(w, w / 2));
		WheelView mYearWheelView = (WheelView) v.findViewById(R.id.yearView);
		WheelView mMonthWheelView = (WheelView) v.findViewById(R.id.monthView);
		WheelView mDayWheelView = (WheelView) v.findViewById(R.id.dayView);
		WheelView mHourWheelView = (WheelView) v.findViewById(R.id.hourView);
		WheelView mMinuteWheelView = (WheelView) v.findViewById(R.id.minuteView);
		mSelectYear = 1970; // 年份从1970年到今年
		mSelectMonth = mSelectDay = 1;
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Years run from 1970 up to the current year, so the year index plus 1970 is the year.
		NumericWheelAdapter mYearAdapter = new NumericWheelAdapter(mContext, 1970, mYear);
		mYearAdapter.setLabel("年");
		mYearWheelView.setViewAdapter(mYearAdapter);
		mYearWheelView.addChangingListener(this);
		mYearWheelView.setCyclic(true);
		// Month and day start at 1, so onChanged adds 1; the others start at 0, so the index is the value.
		NumericWheelAdapter mMonthAdapter = new NumericWheelAdapter(mContext, 1, 12);
		mMonthAdapter.setLabel("月");
		mMonthWheelView.setViewAdapter(mMonthAdapter);
		mMonthWheelView.addChangingListener(this);
		mMonthWheelView.setCyclic(true);
		NumericWheelAdapter mDayAdapter = new NumericWheelAdapter(mContext, 1, 31);
		mDayAdapter.setLabel("日");
		mDayWheelView.setViewAdapter(mDayAdapter);
		mDayWheelView.addChangingListener(this);
		mDayWheelView.setCyclic(true);
		NumericWheelAdapter mHourAdapter = new NumericWheelAdapter(mContext, 0, 23);
		mHourAdapter.setLabel("时");
		mHourWheelView.setViewAdapter(mHourAdapter);
		mHourWheelView.addChangingListener(this);
		mHourWheelView.setCyclic(true);
		NumericWheelAdapter mMinuteAdapter = new NumericWheelAdapter(mContext, 0, 59);
		mMinuteAdapter.setLabel("分");
		mMinuteWheelView.setViewAdapter(mMinuteAdapter);
		mMinuteWheelView.addChangingListener(this);
		mMinuteWheelView.setCyclic(true);
		// Cancel only dismisses; the listener hears nothing.
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将日期时间拼到一起
				String Date = String.valueOf(mSelectYear) + "-" + mSelectMonth + "-" + mSelectDay + " " + mSelectHour + ":"
						+ mSelectMinute;
				onChooseDateDialogListener.onSubmitClick(Date);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches on the wheel's view id; any other id is ignored. The day wheel is fixed at 1
		// to 31 whatever month is chosen.
		switch (wheel.getId()) {
			case R.id.yearView :
				mSelectYear = newValue + 1970;
				break;
			case R.id.monthView :
				// Month index 0 gives 1 and index 11 gives 12.
				mSelectMonth = newValue + 1;
				break;
			case R.id.dayView :
				mSelectDay = newValue + 1;
				break;
			case R.id.hourView :
				mSelectHour = newValue;
				break;
			case R.id.minuteView :
				mSelectMinute = newValue;
				break;
		}
	}

	public void setOnChooseDateDialogListener(ChooseDateDialogListener onChooseDateDialogListener) {
		this.onChooseDateDialogListener = onChooseDateDialogListener;
	}

	public interface ChooseDateDialogListener {
		void onSubmitClick(String date);
	}
}
