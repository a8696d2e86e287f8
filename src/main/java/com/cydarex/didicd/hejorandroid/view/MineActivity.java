/*
 * Shows the signed-in user's profile and handles logout. onCreate reads nickname, avatar URL,
 * openid and phone number from the launching Intent. Only when the nickname is non-empty does it
 * show the name, start the avatar download and enable the logout control, so with no nickname the
 * page stays blank and logout cannot be reached. Tapping logout opens a confirm dialog whose
 * positive button clears the didicd SharedPreferences file and closes the screen. loadAvatar
 * fetches the image with Volley on the shared RequestHelper queue and falls back to a bundled
 * drawable on error.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cydarex.didicd.hejorandroid.R;
import com.cydarex.didicd.hejorandroid.net.RequestHelper;
import com.cydarex.didicd.hejorandroid.comp.CircleImageView;

// 我的视图
public class MineActivity extends Activity implements View.OnClickListener {
    // 用户昵称
    private String nickname;
    // 用户头像
    private String headimgurl;
    // 用户OpenID
    private String openid;
    // 用户手机号
    private String userphone;
    // 头像视图
    private CircleImageView avatarView;
    // 用户昵称视图
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 调用父类方法
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_mine);
        // 获取意图
        Intent intent = getIntent();
        // Each extra is null if the launching Intent does not carry that key.
        nickname = intent.getStringExtra("nickname");
        headimgurl = intent.getStringExtra("headimgurl");
        openid = intent.getStringExtra("openid");
        // 获取用户手机号
        userphone = intent.getStringExtra("userphone");
        //绑定控件
        avatarView = (CircleImageView) findViewById(R.id.mine_avatar);

        nameView = (TextView) findViewById(R.id.mine_name);
        //昵称获取成功
        if (nickname != null && nickname.length() > 0) {
            nameView.setText(nickname);
            // 加载头像请求
            loadAvatar(headimgurl);
            // 退出登录
            findViewById(R.id.mine_tc).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the logout control is registered with this listener, so any other id passes through
        // with no action.
        if (view.getId() == R.id.mine_tc) {
            showLogoutDialog();
        }
    }

    // 弹出对话框 用户确定是否退出登录
    protected void showLogoutDialog() {
        // Logout happens only through the positive button; the negative button just closes the
        // dialog and leaves stored data untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置内容
        builder.setMessage("确认退出登录吗？");
        // 设置标题
        builder.setTitle("提示");
        // 确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取SharedPreferences对象
                // Logout wipes every key in the didicd file, and commit() writes synchronously, so
                // the data is gone before finish() runs.
                SharedPreferences sp = getSharedPreferences("didicd", MODE_PRIVATE);
                // 清除数据
                sp.edit().clear().commit();
                // 关闭对话框并结束当前视图
                dialog.dismiss();
                finish();
            }
        });
        // 取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消
                dialog.dismiss();
            }
        });
        // 生成对话框
        AlertDialog dialog = builder.create();
        // 展示对话框
        dialog.show();
    }

    /**
     * Passing 0 for both max width and max height tells Volley not to scale the decoded bitmap.
     * RGB_565 uses two bytes per pixel and no alpha, so a 200 by 200 avatar takes 80,000 bytes
     * instead of 160,000 with ARGB_8888. Volley delivers both callbacks on the main thread, which
     * is why they can set the view directly.
     */
    private void loadAvatar(String url) {
        // 获取请求队列实例
        RequestQueue queue = RequestHelper.getQueue();
        // 创建请求
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // 设置图片
                        avatarView.setImageBitmap(bitmap);
                    }
                },
                0,
                0,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any request failure shows the bundled default avatar in place of the
                        // downloaded one.
                        avatarView.setImageResource(R.drawable.tx);
                    }
                }
        );
        // 添加至队列
        queue.add(imageRequest);
    }
}
