/*
 * Shows the user's property bills: on view creation it requests them from the server, parses
 * data.items into PropertyListBean objects and refills the list the adapter already holds. A code
 * other than 200 shows the server's msg as a toast, and after any successful response the empty
 * view is shown when no bills are held.
 */
package com.ellaza.zswq.app.fragment.myproperty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.PropertyListBean;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.property.adapter.PropertyListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的物业：缴费单列表
 */
public class MyPropertyFeeFragment extends Fragment {

	/**
	 * Created once with the fragment and refilled in place, because PropertyListAdapter keeps this
	 * same list.
	 */
	private List<PropertyListBean> mData = new ArrayList<PropertyListBean>();
	private PropertyListAdapter mAdapter;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_property, container, false);
		ListView listView = (ListView) v.findViewById(R.id.listview);
		emptyView = v.findViewById(R.id.contanierEmpty);
		mAdapter = new PropertyListAdapter(getActivity(), mData);
		listView.setAdapter(mAdapter);
		// Each onCreateView starts a new request, so recreating the view fetches the bills again.
		loadBills();
		return v;
	}

	private void loadBills() {
		AsyncHttpClientUtil.getInstance(getActivity()).payProperty(new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Only code 200 replaces the list; other codes leave earlier bills in place.
					if (json.getInt("code") == 200) {
						String items = json.getJSONObject("data").getString("items");
						List<PropertyListBean> temp = new Gson().fromJson(items,
								new TypeToken<List<PropertyListBean>>() {}.getType());
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else if (getActivity() != null) {
						Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success, failure code or parse error alike, so the empty view matches
				// whatever the list now holds.
				emptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
