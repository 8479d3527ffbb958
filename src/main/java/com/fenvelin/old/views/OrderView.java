/*
 * Turns an OrderBean into display strings: a name and its uppercased first letter, the service
 * name, the creation time, a service time range, a price and an OrderState mapped from the status
 * code. All of these are computed once in the constructor. Parceling writes only the bean, and
 * CREATOR rebuilds the bean and runs that constructor again to restore the derived fields.
 */
package com.fenvelin.old.views;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvelin.old.beans.OrderBean;
import com.fenvelin.old.beans.OrderState;
import com.squareup.phrase.Phrase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderView extends BaseView<OrderBean> implements Parcelable {

	private static SimpleDateFormat ymdhmFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINESE);
	private static SimpleDateFormat ymdFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINESE);
	private static SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm",
			Locale.CHINESE);
	private static DecimalFormat df = new DecimalFormat("\uffe5##,###,###,##0.##");

	private String wrote;
	private String userName;
	private String vname;
	private String vtime;
	private String price;
	private OrderState state;
	private String ctime;

	public OrderView(OrderBean bean) {
		super(bean);
		// The trimmed contact name is preferred; if it is empty, the user name is used untrimmed,
		// and that name must be non-empty because charAt(0) reads its first character.
		String uname = bean.getContactName().trim();
		if (TextUtils.isEmpty(uname)) {
			uname = bean.getUserName();
		}
		setUserName(uname);
		setWrote(String.valueOf(uname.charAt(0)).toUpperCase(Locale.CHINESE));
		setVname(bean.getServiceName());
		setCtime(ymdhmFormat.format(new Date(bean.getCtime())));
		// Only the start day is shown, while the end contributes just its clock time, giving the
		// start day followed by, say, 09:00 至 11:30.
		CharSequence date = Phrase.from("{date} {stime} 至 {etime}")
				.put("date", ymdFormat.format(new Date(bean.getStartTime())))
				.put("stime", hmFormat.format(new Date(bean.getStartTime())))
				.put("etime", hmFormat.format(new Date(bean.getEndTime())))
				.format();
		setVtime(date.toString());
		// The amount is scaled by 0.01 before formatting, so 123456 becomes 1,234.56 and 150
		// becomes 1.5, because the optional fraction digits drop trailing zeros; the result
		// carries the pattern's leading sign.
		setPrice(df.format(bean.getTotalAmount() * 0.01));
		setState(OrderState.code4State(bean.getStatus()));
	}

	/**
	 * Leaves the bean null and every display field unset, so getBean returns null.
	 */
	public OrderView() {
		super(null);
	}

	public String getWrote() {
		return wrote;
	}

	public void setWrote(String wrote) {
		this.wrote = wrote;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVtime() {
		return vtime;
	}

	public void setVtime(String vtime) {
		this.vtime = vtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public OrderState getState() {
		return state;
	}

	public void setState(OrderState state) {
		this.state = state;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		getBean().writeToParcel(parcel, flag);
	}

	/**
	 * Reads only the bean from the parcel; the display strings are recomputed, not restored.
	 */
	public static final Parcelable.Creator<OrderView> CREATOR = new Parcelable.Creator<OrderView>() {
		public OrderView createFromParcel(Parcel parcel) {
			return new OrderView(new OrderBean(parcel));
		}

		public OrderView[] newArray(int size) {
			return new OrderView[size];
		}
	};
}
