/*
 * Fills a privacy-policy template for one of three company profiles, selected by
 * PrivActivity.COMP_TYPE, and shows it in a TextView. It records consent in the activity's private
 * preferences and can fetch a newer policy text over HTTP on a background task. Fetched text
 * reaches the caller's Handler as message 1000, with the text stored under PRI_MSG in the bundle.
 * bindText and fetchPolicy both read isHtml, so it should be set before either runs.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PrivUtil {
	public final static String prv_data = "prv_data";
	/**
	 * These arrays and priv_domains run parallel and are all indexed by COMP_TYPE, so a value
	 * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	private static String []names = {"广州示例甲","广州示例乙","广州示例丙"};
	private static String []techNames = {"技术","科技","科技"};
	private static String []emails = {"exampletech","sampletech","demotech"};
	private static String []addresses = {"示例市示例区示例路1号101房","示例市示例区示例街2号202房","示例市示例区示例路1号102房"};
	private static String rejectMsg = "您拒绝了隐私协议。在您同意之前，App不会读取您手机的个人信息！ ";
	
	public static String []priv_domains = {"http://privacy-a.example","http://privacy-b.example","http://privacy-b.example"};
	private static String text = "";
	
	public static boolean isHtml = true;
	static public String PRI_MSG = "netPriStr";
			
	public static String bindText(String orgtxt,TextView tv)
	{
		// replaceAll reads each replacement as a regex replacement string, so a '$' or '\' in a
		// profile value would be interpreted rather than copied.
		String policy = orgtxt.replaceAll("_name_", names[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_tech_", techNames[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_email_", emails[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_addr_", addresses[PrivActivity.COMP_TYPE]);
		PPLogUtil.i("bindText:"+policy);
		if(isHtml)
			tv.setText(Html.fromHtml(policy));
		else
			tv.setText(policy);
		return policy;
	}
	
	public static String bindTextOrg(String orgtxt,TextView tv)
	{
		String policy = orgtxt.replaceAll("_name_", names[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_tech_", techNames[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_email_", emails[PrivActivity.COMP_TYPE]);
		policy = policy.replaceAll("_addr_", addresses[PrivActivity.COMP_TYPE]);
		// Unlike bindText, this sets the text as plain text whatever isHtml says.
		tv.setText(policy);
		return policy;
	}

	public static void  rejectXieyi(Activity ctx){
		Toast.makeText(ctx, rejectMsg, Toast.LENGTH_LONG).show();
		// Rejection stores an empty string, so a rejected user and one who never answered read
		// back the same.
		SaveData(ctx, prv_data, "");
	}
	public static void  receiveXieyi(Activity ctx){
		SaveData(ctx, prv_data, "1");
	}
	
	/**
	 * Any non-empty stored value counts as accepted. getPreferences is per-activity, so this must
	 * be called from the same Activity class that saved the answer.
	 */
	public static boolean isReceiveXieyi(Activity ctx){
		String pr = GetData(ctx, prv_data, "");
		try{
			PPLogUtil.i("io pf:"+pr);
			if(pr != null && pr.length() > 0)
				return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	

	public static void ReqNet(final Handler h) {

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {

				String newstr = fetchPolicy();
				// Texts of 100 characters or fewer are dropped without notifying the Handler, and
				// this includes the empty string fetchPolicy returns on failure. The length is
				// checked before decoding.
				if(newstr.length() > 100)
				{
					try {
						newstr = URLDecoder.decode(newstr,"utf-8");
						Message msg = h.obtainMessage();
						msg.what = 1000;
						Bundle bun = new Bundle();
						bun.putString(PRI_MSG, newstr);
						msg.setData(bun);
						// sendToTarget delivers the message on the Handler's own thread, so the UI
						// can be updated there.
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						PPLogUtil.e(e.toString());
					} 					
				}else{
					PPLogUtil.i("RequestNetPriv too shot .newstr="+newstr);
				}
					
				return true;
			}

	          @Override
	          protected void onPostExecute(Boolean result) {
	              super.onPostExecute(result);
	          }
		};
		task.execute();
	}
	
	
	private static String fetchPolicy(){
		String result = "";

		// The HTML file name uses PRIV_SDK_TYPE, while the plain-text one uses COMP_TYPE. For
		// example, COMP_TYPE 0 with isHtml false requests commpriv_0.txt under the first domain.
		String url = priv_domains[PrivActivity.COMP_TYPE] + "/privsdk/privapi/v3/htmpriv_"+PrivActivity.PRIV_SDK_TYPE+".txt";
		if(!isHtml){
			url = priv_domains[PrivActivity.COMP_TYPE] + "/privsdk/privapi/commpriv_"+PrivActivity.COMP_TYPE+".txt";
		}
		PPLogUtil.i("RequestNetPriv url="+url);
		try {
			HttpClient client = new DefaultHttpClient();// 获得HTTPclient对象
			HttpGet request = new HttpGet(url);// 生成请求对象
			try {
				HttpResponse res = client.execute(request); // 执行GET请求
				// Any status other than 200 leaves result empty.
				if (res.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					// 解析来自服务器段的响应信息
					String strResult = EntityUtils.toString(res.getEntity(),"utf-8");
					// Only the first 30 characters are logged, to keep long policies out of the
					// log.
					if(strResult != null && strResult.length() >30)
						PPLogUtil.i("RequestNetPriv resString (30...)="+strResult.substring(0,30));
					else
						PPLogUtil.i("RequestNetPriv resString ="+strResult);
					result = strResult;
				}
			} catch (Exception e) {
				PPLogUtil.i("发送GET请求出现异常！" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			PPLogUtil.i("发送GET请求出现异常！" + e.getMessage());
			e.printStackTrace();
			return "";
		}
		return result;
	}
	
	
	public static void SaveData(Activity ctx,String keyStr,String valueStr){
		// 保存数据
		SharedPreferences settings = ctx.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(keyStr, valueStr);
		// commit writes synchronously, so an immediate GetData sees the new value.
		editor.commit();
	}

	
	public static String GetData(Activity ctx,String keyStr,String defaultStr){
		SharedPreferences settings = ctx.getPreferences(Activity.MODE_PRIVATE);
		// 取得当前数据
		return settings.getString(keyStr, defaultStr);
	}



	/**
	 * Returns an empty string if the package lookup throws.
	 */
	public static String GetPkg(Activity ctx){
		String pkg = "";
		try{
			PackageManager manager;
			PackageInfo info = null;
			manager = ctx.getPackageManager();
			info = manager.getPackageInfo(ctx.getPackageName(), 0);
			pkg = info.packageName;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return pkg;
	}


  	
}
