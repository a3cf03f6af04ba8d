/*
 * A dialog that lets the user pick a receiving time to add. onCreate builds the view, binds an
 * ArrayAdapter directly to the mTimes list, and then calls loadTimeList. That call refills the
 * list from the server and notifies the adapter. Tapping an entry shows the shared loading dialog
 * and sends the chosen time through addTime. On success, a CooksTimeEvent is posted for other
 * screens and this dialog closes. The cancel text only dismisses the dialog.
 */
package com.obmelia.cooks.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obmelia.cooks.R;
import com.obmelia.cooks.bean.HomeCooksTimeBean;
import com.obmelia.cooks.config.API;
import com.obmelia.cooks.eventbus.CooksTimeEvent;
import com.obmelia.cooks.http.MyHttpInterface;
import com.obmelia.cooks.http.OkGoUtils;
import com.obmelia.cooks.utils.util.LogUtils;
import com.obmelia.cooks.utils.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加接单时间：列出可选的时间段，点选一个即添加
 */
public class FirstDialog extends Dialog {
    private Context mContext;
    private ListView firstDialogList;
    private TextView firstDialogCancel;
    /**
     * This is the adapter's backing list. It is changed in place and never replaced, so the
     * adapter always sees the current entries.
     */
    private List<String> mTimes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public FirstDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because a window feature must be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_time);
        firstDialogList = (ListView) findViewById(R.id.first_dialog_list);
        firstDialogCancel = (TextView) findViewById(R.id.first_dialog_cancel);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mTimes);
        firstDialogList.setAdapter(mAdapter);
        firstDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This loading dialog is dismissed in addTime's onFinish callback.
                UIUtils.showCompressDialog(mContext);
                addTime(mTimes.get(position));
            }
        });
        firstDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after mAdapter has been created, since the success callback calls
        // notifyDataSetChanged on it.
        loadTimeList();
    }

    /**
     * 可选的接单时间
     */
    public void loadTimeList() {
        OkGoUtils.OkGoGet(mContext, API.URL_GET_TIMELIST, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                LogUtils.d("TAG", "可选时间" + body);
                HomeCooksTimeBean timeBean = JSON.parseObject(body, HomeCooksTimeBean.class);
                List<HomeCooksTimeBean.DataEntity> dataList = timeBean.getData();
                // A null data list leaves the previous entries in place, while an empty list
                // clears them.
                if (dataList != null) {
                    mTimes.clear();
                    for (HomeCooksTimeBean.DataEntity entity : dataList) {
                        mTimes.add(entity.getTime());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 添加一个接单时间，成功后通知首页刷新时间列表
     */
    public void addTime(String time) {
        // The request body is a JSON object with a single field, for example {"time":"<picked
        // time>"}, built with org.json rather than fastjson.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        JSONObject jsonObject = new JSONObject(params);
        LogUtils.d("TAG", "添加接单时间:" + params);
        OkGoUtils.OkGoPost(mContext, API.URL_POST_ADDCOOKS_TIME, jsonObject, new MyHttpInterface() {
            @Override
            public void onSuccess(String body) {
                ToastUtils.showShort("添加成功");
                EventBus.getDefault().post(new CooksTimeEvent("增添时间"));
                // Only success closes the dialog. On an error or a bad status code it stays open,
                // so the user can pick again.
                dismiss();
            }

            @Override
            public void onCodeError(String status, String error) {
                //接口返回状态码错误
            }

            @Override
            public void onError() {
                //出错，参数有误，请求超时等
                ToastUtils.showShort(R.string.http_error);
            }

            @Override
            public void onEmpty() {
                //接口返回数据为空
            }

            @Override
            public void onFinish() {
                UIUtils.dismissCompressDialog();
            }
        });
    }
}
