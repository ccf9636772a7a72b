/*
 * Bottom sheet that lets the user pick a city or a district from a scroll picker and reports the
 * pick through OnCustomDialogListener.back(id, name). The views exist only after show() triggers
 * onCreate and initViews, so setBtns, setTextStyle and both updateData methods must be called
 * after that. updateData(type, cid) starts a network request whose success callback parses the
 * response, stores the beans in areaList, fills the picker with their names and sets reasonStr.
 * Picker events keep reasonStr current, and confirm maps it back to an id by searching areaList.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.OpenAreaBean;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.ScrollPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityDialog extends Dialog {

    private Context mContext;
    private OnCustomDialogListener customDialogListener;

    private TextView cancelBtn, confirmBtn;
    private ScrollPickerView spv;
    /**
     * Name currently treated as selected; null until data is loaded or a picker event arrives.
     */
    private String reasonStr;
    private List<String> areaVec;
    /**
     * Beans from the latest successful load, shared by both loaders; confirm uses it to turn the
     * chosen name into an id.
     */
    private List<OpenAreaBean> areaList;

    public ChooseCityDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.confirmCallDialog);
        mContext = context;
        this.customDialogListener = customDialogListener;
        // The back key and outside touches do not close the dialog, so the cancel listener below
        // runs only if cancel() is called in code.
        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ChooseCityDialog.this.customDialogListener.back(0, reasonStr);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_area);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height comes from the screen width, not the height: a 1080 px wide screen gives a 648 px
        // tall window.
        lp.height = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.6);
        dlgWin.setAttributes(lp);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cancelBtn = (TextView) getWindow().findViewById(R.id.Btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialogListener.back(0, reasonStr);
                dismiss();
            }
        });
        confirmBtn = (TextView) getWindow().findViewById(R.id.Btn_done);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or missing name, or no loaded list, reports id 0 with whatever name is
                // held.
                if (!TextUtil.isEmpty(reasonStr) && areaList != null) {
                    int areaID = 0;
                    // Linear search on the title; the first bean with an equal title wins, and a
                    // name with no match keeps id 0.
                    for (OpenAreaBean bean : areaList) {
                        if (reasonStr.equals(bean.getTi())) {
                            areaID = bean.getCid();
                            break;
                        }
                    }
                    customDialogListener.back(areaID, reasonStr);
                } else {
                    customDialogListener.back(0, reasonStr);
                }
                dismiss();
            }
        });

        spv = (ScrollPickerView) findViewById(R.id.spv_reason);
        spv.setSelected(3);
        spv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                reasonStr = text;
            }
        });
        ViewGroup.LayoutParams spvlayout = spv.getLayoutParams();
        spvlayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Picker height is two fifths of the screen width, e.g. 432 px on a 1080 px wide screen,
        // inside the 648 px window.
        spvlayout.height = ScreenUtil.getScreenWidth(mContext) * 2 / 5;
        spv.setLayoutParams(spvlayout);
    }

    /**
     * 点击监听事件
     *
     */
    public interface OnCustomDialogListener {
        /**
         * id is the matched bean's cid on confirm, or 0 on cancel, on no match or when nothing is
         * loaded; value is the held name, which may be null.
         */
        void back(int id, String value);
    }

    /**
     * 按钮文字设定
     *
     */
    public void setBtns(String confirm, String cancel) {
        confirmBtn.setText(confirm);
        cancelBtn.setText(cancel);
    }

    /**
     * 加粗设定
     *
     */
    public void setTextStyle(Boolean isBold) {
        TextPaint tp = confirmBtn.getPaint();
        tp.setFakeBoldText(isBold);

        TextPaint tpc = cancelBtn.getPaint();
        tpc.setFakeBoldText(isBold);
    }

    /**
     * 更新数据
     *
     */
    public void updateData(List<String> Vect) {
        spv.setData(Vect);
        // Takes the first entry as the held name without asking the picker, and an empty list
        // makes get(0) throw IndexOutOfBoundsException. No ids come with these strings, so confirm
        // reports 0 unless areaList was loaded earlier with matching titles.
        reasonStr = Vect.get(0);
    }

    /**
     * 更新数据
     *
     */
    public void updateData(int type, int cid) {
        // Only type 1 loads cities; every other value loads the districts under cid.
        if (type == 1) {//城市
            loadCity();
        } else { //县区
            loadArea(cid);
        }
    }

    /**
     * 加载县区
     */
    private void loadArea(int ptid) {
        AsyncHttpClientUtil.getInstance(mContext).getOPenArea(String.valueOf(ptid),
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            // Only a code of 200 changes anything; other codes and a JSONException
                            // leave the picker, areaList and reasonStr as they were, and the
                            // exception is swallowed.
                            if (json.getInt("code") == 200) {
                                String items = json.getJSONObject("data").getString("items");
                                Type typeOfT = new TypeToken<List<OpenAreaBean>>() {
                                }.getType();
                                areaList = new Gson().fromJson(items, typeOfT);
                                //地区
                                areaVec = new ArrayList<String>();
                                for (OpenAreaBean bean : areaList) {
                                    areaVec.add(bean.getTi());
                                }
                                spv.setData(areaVec);
                                // Reads the name back from the picker after setData, so reasonStr
                                // matches what the picker shows.
                                reasonStr = spv.getSelectedStr();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * 请求网络
     */
    private void loadCity() {
        AsyncHttpClientUtil.getInstance(mContext).getOpenCity(
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            // Same parsing as loadArea; if both requests are in flight, whichever
                            // response arrives last sets areaList and the picker.
                            if (json.getInt("code") == 200) {
                                String items = json.getJSONObject("data").getString("items");
                                Type typeOfT = new TypeToken<List<OpenAreaBean>>() {
                                }.getType();
                                areaList = new Gson().fromJson(items, typeOfT);
                                //地区
                                areaVec = new ArrayList<String>();
                                for (OpenAreaBean bean : areaList) {
                                    areaVec.add(bean.getTi());
                                }
                                spv.setData(areaVec);
                                reasonStr = spv.getSelectedStr();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
