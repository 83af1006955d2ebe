/*
 * Turns a map coordinate into an AddressBean by reverse geocoding it with the platform Geocoder in
 * the device's default locale. resolveAddress asks for up to ten candidate addresses and picks
 * one. It hands that candidate and the coordinate to buildAddressBean, which copies the area
 * fields, builds a short detail string and stores the coordinate.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.valvatro.minisoeshop.personal.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressResolver {
	/**
	 * Returns null when the geocoder yields no entries or when any step throws, because the empty
	 * catch falls through to the final return. Otherwise the result comes from the first fully
	 * filled candidate, or from the first candidate when none qualifies.
	 */
	public static AddressBean resolveAddress(Context ctx, LatLng latlng){
		
		try {
			Geocoder geoCoder = new Geocoder(
					ctx, Locale.getDefault());
			
			List<Address> addresses = geoCoder.getFromLocation(latlng.latitude, latlng.longitude, 10);
			
			if (!ListUtils.isEmpty(addresses)) {
				// Default choice, so a result is still returned when no candidate passes the
				// checks in the loop below.
				AddressBean addressBean = buildAddressBean(latlng, addresses.get(0));
				// prefer the first result that has every address part filled in
				for (Address address : addresses) {
					String adminArea = address.getAdminArea();
					String loc = address.getLocality();
					String subloc = address.getSubLocality();
					// The thoroughfare stands in for an empty sub-locality only for this check;
					// buildAddressBean applies its own fallback.
					if (StringUtils.isEmpty(subloc)) {
						subloc = address.getThoroughfare();
					}
					String name = address.getFeatureName();
					if (!StringUtils.isEmpty(adminArea)
							&& !StringUtils.isEmpty(loc)
							&& !StringUtils.isEmpty(subloc)
							&& !StringUtils.isEmpty(name)) {
						addressBean = buildAddressBean(latlng, address);
						break;
					}
				}
				return addressBean;

			}
		} catch (Exception ex) {
		}
		
		return null;
	}

	public static AddressBean buildAddressBean(LatLng mLatLng, Address address) {
		AddressBean addressBean = new AddressBean();
		addressBean.province = address.getAdminArea();
		addressBean.city = address.getSubAdminArea();
		addressBean.region = address.getLocality();
		// region falls back from locality to sub-locality, so it stays empty only when both are.
		if (StringUtils.isEmpty(addressBean.region)) {
			addressBean.region = address.getSubLocality();
		}
		StringBuilder detail = new StringBuilder();
		String addressLine = address.getAddressLine(0);
		if (!StringUtils.isEmpty(addressLine)) {
			// Only the first two comma-separated parts are kept, and only when the line splits
			// into three or more. For "A, B, C" the parts are "A", " B" and " C", so detail
			// becomes "A, B" and keeps the space after the comma.
			ArrayList<String> addressLineArr = new ArrayList<String>();
			for (String str : addressLine.split(",")) {
				addressLineArr.add(str);
			}
			if (addressLineArr!= null && addressLineArr.size() > 2) {
				detail.append( StringUtils.isEmpty(addressLineArr.get(0))? "": addressLineArr.get(0) );
				detail.append( StringUtils.isEmpty(addressLineArr.get(1))? "": ","
						+ addressLineArr.get(1) );
			}
		}
		// Used when the address line is missing or has fewer than three parts; thoroughfare and
		// sub-thoroughfare are joined with a comma.
		if (detail.length() == 0){
			detail.append( StringUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare() );
			detail.append( StringUtils.isEmpty(address.getSubThoroughfare()) ? "" : ","
					+ address.getSubThoroughfare() );
		}
		String newDetail = detail.toString();
		// A leading comma appears when the first part is empty: ",B,C" gives ",B" above, which is
		// trimmed to "B". Only that one comma is removed.
		if ( newDetail.startsWith(",") ){
			newDetail = newDetail.replaceFirst(",", "");
		}
		addressBean.detailAddress = newDetail;
		// Integer.MAX_VALUE marks a missing coordinate and is kept only when mLatLng is null.
		addressBean.latitude = Integer.MAX_VALUE;
		addressBean.longitude = Integer.MAX_VALUE;
		if (mLatLng != null) {
			addressBean.latitude = PriceFormatter.round(5, mLatLng.latitude);
			addressBean.longitude = PriceFormatter.round(5, mLatLng.longitude);
		}
		return addressBean;
	}
}
