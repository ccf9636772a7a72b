/*
 * Shows a form for reporting misconduct, checks its fields in a fixed order when the submit button
 * is pressed, and sends the values to the server through AsyncHttpClientUtil. Three spinners write
 * their picks into text views, and the submit handler reads those views back; the service-type
 * spinner also stores a numeric type in serviceType. Date and city dialogs fill the date, city and
 * area views through callbacks. The area dialog opens only after a city has been chosen, since it
 * needs targetCityID. A reply with code 200 opens a confirm dialog whose button closes the
 * activity.
 */
package com.ellaza.zswq.app.evil;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.dialog.ChooseCityDialog;
import com.ellaza.zswq.app.dialog.ChooseDateDialog;
import com.ellaza.zswq.app.dialog.ConfirmEvilDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.imgrollview.ImgRollView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditEvilActivity extends BaseActivity {
    
    /**
     * Intent extra key whose value is cast, without a check, to List<String> and passed to the
     * image roller in initViews.
     */
    public static final String AD_ROLLER = "AD_ROLLER";
    public static final String SEARCH_RESULT = "SEARCH_RESULT";

    private TextView genderText, eeGenderText, serviceTypeText, startDt, endDt, cityText, areaText;
    private EditText unameEt, uIdEt, uAdrEt, villageEt, enameEt, eIdEt, eTelEt, eMainEvilEt, eDetailEt, eUncertainEt;
    private ChooseDateDialog mStartChooseDialog, mEndChooseDialog;
    private ChooseCityDialog mCityDialog, mAreaDialog;
    private LoadingDialog mLoading;
    private ConfirmEvilDialog mEvilDialog;

    private ImgRollView imgroll;
    /**
     * 0 means no city chosen yet. The area button refuses to open while it is 0, and the city
     * callback clears the area text when a different id arrives.
     */
    private int targetCityID = 0;
    private List<String> genderlist = Arrays.asList("男", "女");
    private List<String> servceTypelist = Arrays.asList("月嫂", "育儿嫂", "家政", "护工");
    /**
     * Position of the chosen type in servceTypelist, counted from 1, as computed by getTypeIdex;
     * it stays 0 until a type is picked and is sent as sType.
     */
    private int serviceType = 0;
    /**
     * Each flag swallows the first onItemSelected of its spinner, which a Spinner delivers for its
     * initial position when laid out, so the matching text view stays empty until the user really
     * picks.
     */
    private boolean isGenderFirst = true, isEmploeeFirst = true, isTypeFirst = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_evil);
        initNav("举报", 0, 0);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoading = new LoadingDialog(mContext);
        mEvilDialog = new ConfirmEvilDialog(mContext);
        // The confirm dialog is only shown after a successful submit, so its button both dismisses
        // it and ends the activity.
        mEvilDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEvilDialog.dismiss();
                EditEvilActivity.this.finish();
            }
        });
        genderText = (TextView) findViewById(R.id.gender_tv);
        eeGenderText = (TextView) findViewById(R.id.emploee_gender_tv);
        serviceTypeText = (TextView) findViewById(R.id.type_tv);
        startDt = (TextView) findViewById(R.id.start_tv);
        endDt = (TextView) findViewById(R.id.end_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        areaText = (TextView) findViewById(R.id.area_tv);
        unameEt = (EditText) findViewById(R.id.name_et);
        uIdEt = (EditText) findViewById(R.id.id_et);
        uAdrEt = (EditText) findViewById(R.id.addr_et);
        villageEt = (EditText) findViewById(R.id.service_addr_et);
        enameEt = (EditText) findViewById(R.id.employs_name_et);
        eIdEt = (EditText) findViewById(R.id.employs_id_et);
        eTelEt = (EditText) findViewById(R.id.employs_phone_et);
        eMainEvilEt = (EditText) findViewById(R.id.evil_main_et);
        eDetailEt = (EditText) findViewById(R.id.evil_detail_et);
        eUncertainEt = (EditText) findViewById(R.id.evil_uncertain_et);
        imgroll = (ImgRollView) findViewById(R.id.imageroll);
        
        // The roller height keeps a 480:150 ratio to the screen width, using integer division; for
        // example a width of 1080 gives 1080 * 150 / 480 = 337.
        int h = (ScreenUtil.getScreenWidth(mContext) * 150 / 480);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        imgroll.setLayoutParams(lp);
        imgroll.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int i) 
            {
            }
        });
        // A missing extra yields null, which is passed to updateData unchanged.
        @SuppressWarnings("unchecked")
        List<String> rollData = (List<String>) getIntent().getSerializableExtra(AD_ROLLER);
        imgroll.updateData(rollData);
        
        // Picks from this spinner go to genderText through OnItemSelectedListenerImpl.
        final Spinner genderSp = (Spinner) findViewById(R.id.spinnerCityStatic);
        genderSp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("View:" + v);
                Field field;
                // Resetting AdapterView's private mOldSelectedPosition to -1 on every touch makes
                // the next pick count as a change, so choosing the item already shown still fires
                // onItemSelected. Any exception, such as a missing field, is only printed.
                try {
                    field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(genderSp, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens its list
                // as usual.
                return false;
            } 
        });
        genderSp.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
        // Same touch reset as above; picks go to serviceTypeText and serviceType through
        // OnItemSelectedListenerImpl2.
        final Spinner typeSp = (Spinner) findViewById(R.id.spinnerTypeStatic);
        typeSp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("View:" + v);
                Field field;
                try {
                    field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(typeSp, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } 
        });
        typeSp.setOnItemSelectedListener(new OnItemSelectedListenerImpl2());
        // Same touch reset as above; picks set the employer gender text through
        // OnItemSelectedListenerImpl3.
        final Spinner emploeeSp = (Spinner) findViewById(R.id.spinnerEmploeeStatic);
        emploeeSp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("View:" + v);
                Field field;
                try {
                    field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(emploeeSp, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        emploeeSp.setOnItemSelectedListener(new OnItemSelectedListenerImpl3());
        
        mStartChooseDialog = new ChooseDateDialog(mContext, new ChooseDateDialog.OnCustomDialogListener() {
            public void back(int which, String dt) {
                // Only a callback with which equal to 1 writes the date; any other value leaves
                // the current text as it is.
                if (which == 1) {
                    startDt.setText(dt);
                }
            }
        });
        mEndChooseDialog = new ChooseDateDialog(mContext, new ChooseDateDialog.OnCustomDialogListener() {
            public void back(int which, String dt) {
                if (which == 1) {
                    endDt.setText(dt);
                }
            }
        });
        findViewById(R.id.dt_start_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mStartChooseDialog.show();
            }
        });
        findViewById(R.id.dt_end_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mEndChooseDialog.show();
            }
        });
        
        // 城市区域选择
        mCityDialog = new ChooseCityDialog(mContext, new ChooseCityDialog.OnCustomDialogListener() {
            
            @Override
            public void back(int id, String result) {
                // An id of 0 changes nothing. When a different city is chosen, the old area is
                // cleared so that an area from the previous city cannot be submitted.
                if (id != 0) {
                    if (id != targetCityID) {
                        areaText.setText("");
                    }
                    targetCityID = id;
                    cityText.setText(result);
                }
            }
        });
        mAreaDialog=new ChooseCityDialog(mContext, new ChooseCityDialog.OnCustomDialogListener() {
            public void back(int which, String name) {
                if (which != 0) {
                    areaText.setText(name);
                }
            }
        });

        findViewById(R.id.city_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mCityDialog.show();
                // The dialog is filled after it is shown, with 1 and 0 as arguments, unlike the
                // area dialog, which receives the stored city id.
                mCityDialog.updateData(1, 0);
            }
        });
        findViewById(R.id.area_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // targetCityID is set only by the city callback, so the area dialog cannot open
                // until a city has been picked.
                if (targetCityID==0) {
                    Toast.makeText(mContext, "请先选择城市", Toast.LENGTH_SHORT).show();
                }
                else {
                    mAreaDialog.show();
                    // Uses the city id stored by the city callback, so the areas offered depend on
                    // the last city chosen.
                    mAreaDialog.updateData(2, targetCityID);
                }
            }
        });
        
        // 提交
        findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom, and the first empty one shows its toast and
                // stops the submit. Gender, dates, city, area and type are read from text views
                // filled by the spinners and dialogs, not from the spinners themselves.
                String uname = unameEt.getText().toString();
                if (TextUtil.isEmpty(uname)) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String unamegender = genderText.getText().toString();
                if (TextUtil.isEmpty(unamegender)) {
                    Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                String uId = uIdEt.getText().toString();
                if (TextUtil.isEmpty(uId)) {
                    Toast.makeText(mContext, "请输入证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String uAdr = uAdrEt.getText().toString();
                if (TextUtil.isEmpty(uAdr)) {
                    Toast.makeText(mContext, "请输入住址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String beginDt = startDt.getText().toString();
                if (TextUtil.isEmpty(beginDt)) {
                    Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                String finishDt = endDt.getText().toString();
                if (TextUtil.isEmpty(finishDt)) {
                    Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                String cityDt = cityText.getText().toString();
                if (TextUtil.isEmpty(cityDt)) {
                    Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                String areaDt = areaText.getText().toString();
                if (TextUtil.isEmpty(areaDt)) {
                    Toast.makeText(mContext, "请选择区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                String villageDt = villageEt.getText().toString();
                if (TextUtil.isEmpty(villageDt)) {
                    Toast.makeText(mContext, "请输入小区名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                String typeDt = serviceTypeText.getText().toString();
                if (TextUtil.isEmpty(typeDt)) {
                    Toast.makeText(mContext, "请选择服务类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                String enameDt = enameEt.getText().toString();
                if (TextUtil.isEmpty(enameDt)) {
                    Toast.makeText(mContext, "请输入雇主姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String egenderDt = eeGenderText.getText().toString();
                if (TextUtil.isEmpty(egenderDt)) {
                    Toast.makeText(mContext, "请选择雇主性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                String eidDt = eIdEt.getText().toString();
                if (TextUtil.isEmpty(eidDt)) {
                    Toast.makeText(mContext, "请输入雇主证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String eTelDt = eTelEt.getText().toString();
                if (TextUtil.isEmpty(eTelDt)) {
                    Toast.makeText(mContext, "请输入手机微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Besides being non-empty, the contact must match isMobileNO's 11-digit pattern; a
                // value of any other form is refused.
                if (!isMobileNO(eTelDt)) {
                    Toast.makeText(mContext, "请正确输入手机微信", Toast.LENGTH_SHORT).show();
                    return;
                }

                String emainDt = eMainEvilEt.getText().toString();
                if (TextUtil.isEmpty(emainDt)) {
                    Toast.makeText(mContext, "请输入主要劣迹", Toast.LENGTH_SHORT).show();
                    return;
                }
                String edetailDt = eDetailEt.getText().toString();
                if (TextUtil.isEmpty(edetailDt)) {
                    Toast.makeText(mContext, "请输入劣迹详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                String euncertainlDt = eUncertainEt.getText().toString();
                if (TextUtil.isEmpty(euncertainlDt)) {
                    Toast.makeText(mContext, "请输入疑似劣迹", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // 收集上来了数据，提交之
                mLoading.show();
                // Genders are sent as 0 for "男" and 1 for anything else. City, area and community
                // are joined with no separator, so "A市", "B区" and "C小区" become "A市B区C小区". The
                // loading dialog is shown first and is passed to the callback in submitData.
                submitData(uId, uname, ("男".equals(unamegender)) ? 0 : 1, uAdr, beginDt, finishDt, (cityDt + areaDt + villageDt), serviceType, enameDt, ("男".equals(egenderDt)) ? 0 : 1, eidDt, 
                        eTelDt, emainDt, edetailDt, euncertainlDt);
            }
        });
    }
    
    private void submitData(String id, String uname, int gender, String addr, String start, String end, String sAdr, int sType, String ename, int egender, String eid, String eTel, 
            String main, String detail, String uncertain) 
    {
        // The callback receives mLoading along with the context; the override adds handling of the
        // reply text after the default onSuccess has run.
        AsyncHttpClientUtil.getInstance(mContext).submitData(id, uname, gender, addr, start, end, sAdr, sType, ename, egender, eid, eTel, main, detail, uncertain, new DefaultAsyncCallback(mContext, mLoading) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only code 200 opens the confirm dialog; any other code adds nothing beyond
                    // the default handling. A reply that is not valid JSON or has no int "code"
                    // throws JSONException, which is only printed.
                    if (json.getInt("code") == 200) {
                        mEvilDialog.show();
                        mEvilDialog.setMsg("您的举报信息已提交！");
                    } 
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
    }
    
    /**
     * Returns the position in servceTypelist plus one, or 0 when there is no match; for example
     * "育儿嫂" is at index 1 and gives 2, while an unknown label gives 0. A null type would throw
     * NullPointerException.
     */
    private int getTypeIdex(String type) {
        int idex = 0;
        for (int i = 0; i < servceTypelist.size(); i++) {
            if (type.equals(servceTypelist.get(i))) {
                idex = i+1;
                break;
            }
        }
        return idex;
    }
    
    // 验证手机号
    private boolean isMobileNO(String mobiles) {
        // The whole string must match, since String.matches anchors the pattern: "13812345678"
        // passes, while "12345678901" (second digit 2) and "1381234567" (only 10 digits) fail.
        String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtil.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first callback comes from the spinner's initial layout, not from the user, so it
            // is dropped.
            if (isGenderFirst) {
                isGenderFirst = false;
                return;
            }
            String city = parent.getItemAtPosition(position).toString();
            genderText.setText(city);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    private class OnItemSelectedListenerImpl2 implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (isTypeFirst) {
                isTypeFirst = false;
                return;
            }
            String city = parent.getItemAtPosition(position).toString();
            serviceTypeText.setText(city);
            // The label and the numeric type are updated together, so serviceTypeText and
            // serviceType stay in step.
            serviceType = getTypeIdex(city);
            
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    private class OnItemSelectedListenerImpl3 implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Dropped for the same reason as the gender spinner's first callback.
            if (isEmploeeFirst) {
                isEmploeeFirst = false;
                return;
            }
            String city = parent.getItemAtPosition(position).toString();
            eeGenderText.setText(city);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    
}
