/*
 * Adapts one seller's details and its list of customer comments into a single list row. Callers
 * push data in through setDetailData and setCommenData, each of which stores it and calls
 * notifyDataSetChanged. getView then builds the whole row from both sources: header fields,
 * rating, promotion badges, logo and an inline stack of comment views. Taps on the comment bar,
 * the phone view and the address view go to the listener registered with
 * setOnEcommerceSellerListener. That listener is read at click time, so it may be set after the
 * row is built.
 */
package com.ellaza.zswq.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CommenBean;
import com.ellaza.zswq.app.bean.MarcketSellerdetailBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class EcommerceSellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommenBean> mData;
	/**
	 * Seller detail shown in the row; while it is null, getView leaves the header at its inflated
	 * defaults and attaches no click handlers.
	 */
	private MarcketSellerdetailBean mbean;
	private EcommerceSellerListener ecommerceSellerListener;
	/**
	 * Logo size in pixels, fixed at construction from the screen width: the width is 152/524 of
	 * the screen and the height is 5/8 of that width.
	 */
	private int w;
	private int h;
	private DisplayImageOptions options;
	
	public EcommerceSellerAdapter(Context context) {
		super();
		this.mContext = context;
		this.mData = new ArrayList<CommenBean>();
        // Integer math: on a 1080-pixel-wide screen, 1080*152/524 = 313 and 313*5/8 = 195.
        w = ScreenUtil.getScreenWidth(mContext) * 152 / 524;
        h = w * 5 / 8;
        // Shared by every logo load. Images decode as RGB_565, are cached in memory and on disk,
        // and fade in over 300 ms; the loading drawable shows while loading, on an empty URI and
        // on failure.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.image_loading)
        .showImageOnLoading(R.drawable.image_loading)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .showImageOnFail(R.drawable.image_loading)
        .cacheOnDisk(true)
        .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}
	@Override
	public int getCount() {
		// Always exactly one row, however many comments are held; the comments are stacked inside
		// that row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused, so each refresh
		// rebuilds all child views and listeners.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_marcket_seller_item, null);
		
		TextView sellerTxt = (TextView) view.findViewById(R.id.Seller_title);
		TextView serviceDtTxt = (TextView) view.findViewById(R.id.Seller_servicetime);
		// Service time stays hidden even though its text is filled below.
		serviceDtTxt.setVisibility(View.GONE);
		TextView scoreTxt = (TextView) view.findViewById(R.id.Seller_score);
		TextView remarksTxt = (TextView) view.findViewById(R.id.Seller_remarks);
		TextView addrTxt = (TextView) view.findViewById(R.id.Seller_address);
		TextView scoreCommTxt = (TextView) view.findViewById(R.id.Seller_score_comment);
		TextView totalCommTxt = (TextView) view.findViewById(R.id.Seller_comment_num);
		
		GradeView gradeview = (GradeView) view.findViewById(R.id.GradeView);
		GradeView gradecommview = (GradeView) view.findViewById(R.id.GradeView_comment);
		
		LinearLayout commenView = (LinearLayout) view.findViewById(R.id.Seller_comment_container);
		
		LinearLayout comm = (LinearLayout) view.findViewById(R.id.CommView);
		
		ImageView img = (ImageView) view.findViewById(R.id.Seller_logo);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		
		img.setLayoutParams(lp);
		
		TextView minusTt = (TextView) view.findViewById(R.id.Seller_minu);
		TextView notransTxt = (TextView) view.findViewById(R.id.Seller_notrans);
		TextView invoiceTxt = (TextView) view.findViewById(R.id.Seller_invoice);
		
		LinearLayout subView = (LinearLayout) view.findViewById(R.id.Seller_sub_con);
		LinearLayout minusView = (LinearLayout) view.findViewById(R.id.Seller_minu_con);
		LinearLayout notransView = (LinearLayout) view.findViewById(R.id.Seller_notrans_con);
		LinearLayout invoiceView = (LinearLayout) view.findViewById(R.id.Seller_invoice_con);
		
		View line1 = view.findViewById(R.id.Seller_line1);
		View line2 = view.findViewById(R.id.Seller_line2);
		
		if (mbean != null) {
			sellerTxt.setText(mbean.getSname());
			serviceDtTxt.setText("服务时间："+mbean.getServiceTime());
			scoreTxt.setText(mbean.getEvalStar()+"分");
			scoreCommTxt.setText(mbean.getEvalStar()+"分");
			remarksTxt.setText(mbean.getRemarks());
			addrTxt.setText(mbean.getAddr());
			// The star rating must be a float string; Float.parseFloat throws on null or
			// non-numeric text, which aborts getView.
			gradeview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));
			gradecommview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));
			
			Boolean isMinus = false;
			Boolean isNoTrans = false;
			Boolean isInvoice = false;
			
			// Each of the three badges is shown only when its text is non-empty, and its flag
			// records that for the divider logic below.
			if (!TextUtil.isEmpty(mbean.getMinusStr())) {
				minusTt.setText(mbean.getMinusStr());
				minusView.setVisibility(View.VISIBLE);
				isMinus = true;
			} else {
				minusView.setVisibility(View.GONE);
			}
			
			if (!TextUtil.isEmpty(mbean.getFreightStr())) {
				notransTxt.setText(mbean.getFreightStr());
				notransView.setVisibility(View.VISIBLE);
				isNoTrans = true;
			} else {
				notransView.setVisibility(View.GONE);
			}
			
			if (!TextUtil.isEmpty(mbean.getInvoiceStr())) {
				invoiceTxt.setText(mbean.getInvoiceStr());
				invoiceView.setVisibility(View.VISIBLE);
				isInvoice = true;
			} else {
				invoiceView.setVisibility(View.GONE);
			}
			
			// Shows one divider per adjacent pair of visible badges, so n visible badges get n-1
			// dividers. All three show both lines; minus with either freight or invoice shows
			// line1; freight with invoice but no minus shows line2; a single badge or none shows
			// neither.
			if (isMinus) {
				if (isNoTrans) {
					line1.setVisibility(View.VISIBLE);
					if (isInvoice) {
						line2.setVisibility(View.VISIBLE);
					} else {
						line2.setVisibility(View.GONE);
					}
				} else {
					line2.setVisibility(View.GONE);
					if (isInvoice) {
						line1.setVisibility(View.VISIBLE);
					} else {
						line1.setVisibility(View.GONE);
					}
				}
			} else {
				line1.setVisibility(View.GONE);
				if (isNoTrans) {
					if (isInvoice) {
						line2.setVisibility(View.VISIBLE);
					} else {
						line2.setVisibility(View.GONE);
					}
				} else {
					line2.setVisibility(View.GONE);
				}
			}
			
			// The whole badge strip is hidden when no badge has text.
			if (isMinus || isNoTrans || isInvoice) {
				subView.setVisibility(View.VISIBLE);
			} else {
				subView.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(mbean.getLogo(), img, options);
			
			comm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (ecommerceSellerListener != null) {
						ecommerceSellerListener.onComm();
					}
				}
			});
			view.findViewById(R.id.Seller_tel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (ecommerceSellerListener != null) {
						// Reads mbean when tapped, so the number comes from the detail set most
						// recently.
						ecommerceSellerListener.onCall(mbean.getTel());
					}
				}
			});
			
			view.findViewById(R.id.Seller_View).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (ecommerceSellerListener != null) {
						ecommerceSellerListener.onAdress(mbean.getLongAlt());
					}
				}
			});
		}
		
		// mData is assigned only in the constructor and is only cleared or filled afterwards. The
		// count text is the list size, so 3 comments give 3人评价.
		if (mData != null && mData.size() > 0) {
			createCommenView(commenView, mData);
			commenView.setVisibility(View.VISIBLE);
			totalCommTxt.setText(mData.size()+"人评价");
		} else {
			commenView.removeAllViews();
			commenView.setVisibility(View.GONE);
			totalCommTxt.setText("0人评价");
		}
		
		
		return view;
	}
	
	/**
	 * Rebuilds the container from scratch. Each comment gets its own inflated record view followed
	 * by a divider, so the last comment also ends with one. Each score must parse as a float.
	 */
	private void createCommenView(LinearLayout con, List<CommenBean> mData) {
		con.removeAllViews();
		
		for (CommenBean cb : mData) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_commen_record_item, null);
			TextView tiTxt = (TextView) v.findViewById(R.id.commen_user);
			TextView dtTxt = (TextView) v.findViewById(R.id.commen_dt);
			TextView conTxt = (TextView) v.findViewById(R.id.commen_content);
			
			GradeView gradeview = (GradeView) v.findViewById(R.id.GradeView);
			
			tiTxt.setText(cb.getUName());
			dtTxt.setText(cb.getDt());
			conTxt.setText(cb.getContent());
			
			gradeview.setSelectCnt(Float.parseFloat(cb.getScore()));
			
			con.addView(v);
			
			con.addView(createLine());
		}
	}

	/**
	 * 创建分隔线
	 * @return
	 */
	private View createLine() {
		// Full screen width, 1 pixel high, centered horizontally in the container.
		final int w = ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e3e3e3"));
		return v;
	}



	/** 设置详情数据
	 * @param bean
	 */
	public void setDetailData(MarcketSellerdetailBean bean) {
		// Stores the reference as given; the next getView reads it.
		mbean = bean;
		this.notifyDataSetChanged();
	}
	
	/** 设置评论数据
	 * @param list
	 */
	public void setCommenData(List<CommenBean> list) {
		// Clears the adapter's own list, then copies the given items into it, so later changes to
		// the caller's list do not show. A null argument throws from addAll after the old comments
		// are already cleared.
		mData.clear();
		mData.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Callbacks for the row's three tappable areas: the comment bar, the Seller_tel view with
	 * mbean's phone, and the Seller_View view with mbean's getLongAlt value. They are wired only
	 * when mbean was set when the row was built.
	 */
	public interface EcommerceSellerListener {
		void onComm();
		
		void onCall(String tel);
		
		void onAdress(String longAlt);
	}
	
	/** 设置Listener
	 * @param ecommerceSellerListener
	 */
	public void setOnEcommerceSellerListener(EcommerceSellerListener ecommerceSellerListener) {
		this.ecommerceSellerListener = ecommerceSellerListener;
	}

}
