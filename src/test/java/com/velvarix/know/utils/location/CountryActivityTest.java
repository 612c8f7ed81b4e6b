/*
 * Drives CountryActivity through a chain of taps and reads back the province and city it caches.
 * Covers leaves above the city level: a country with no provinces, and a province with no cities.
 */
package com.velvarix.know.utils.location;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.utils.App;

import org.afinal.simplecache.ACache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A leaf above the city level stands in as the city: a country without provinces, a province without cities. */
@RunWith(AppTestRunner.class)
public class CountryActivityTest {
	private static String pick(String... names) {
		CountryActivity a = Robolectric.buildActivity(CountryActivity.class).setup().get();
		for (String n : names) {
			Ui.waitFor(a, n);
			ListView list = (ListView) a.findViewById(R.id.city_listview);
			// withText finds the label, and its parent is the list row whose position
			// performItemClick needs.
			View row = (View) Ui.withText(list, n).getParent();
			list.performItemClick(row, list.getPositionForView(row), 0);
		}
		// The cache is read only once the picker is finishing, which is when the expected values
		// are in place.
		Ui.waitUntil("the picker closes", a::isFinishing);
		ACache c = App.getCache(a);
		return c.getAsString("Province_ID") + "|" + c.getAsString("Province_Name") + "|" + c.getAsString("City_ID") + "|"
				+ c.getAsString("City_Name");
	}

	@Test
	public void leafAboveCityLevelIsTheCity() {
		// Concatenating null would read "null", so the empty slots show that the province ID and
		// name are saved as empty strings. The country's ID 3 and its name fill the city slots.
		assertEquals("||3|日本", pick("日本"));
		assertEquals("101|北京|101|北京", pick("中国", "北京"));
	}
}
