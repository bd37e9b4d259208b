/*
 * Checks the first tab of TabsActivity, a three-level browser: a topic list, a list of mosquito
 * types under topic 1, and a detail frame for one type. Each level hides the one above it, and the
 * header arrow ll_cabespecialismo_img steps back one level. start() builds a new activity and
 * takes the view of pager page 0 through the adapter's fragment tag. Row titles are read through
 * the adapter's getView, and tap() idles the main looper so work posted by the click has finished.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvinix.mosquistop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab "Sobre mosquitos": topics, mosquito types, a detail and the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class SobreMosquitosTabTest {

	private TabsActivity activity;
	private View view;

	@Before
	public void start() {
		TabsActivityTest.firma();
		activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
		view = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
	}

	private ListView list(int id) {
		return (ListView) view.findViewById(id);
	}

	/** The first title of row position as the list's adapter draws it. */
	private String rowTitle(ListView list, int position) {
		// Passing null as convertView makes the adapter inflate a fresh row, independent of what
		// the list has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tipItem_tvtitle1)).getText().toString();
	}

	private void tap(ListView list, int position) {
		// The view passed is null and the row id is the position, which is what the tab's click
		// handling receives.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		view.findViewById(R.id.ll_cabespecialismo_img).performClick();
	}

	private String header() {
		return ((TextView) view.findViewById(R.id.ll_cabespecialismo_tit)).getText().toString();
	}

	private int shown(int id) {
		return view.findViewById(id).getVisibility();
	}

	@Test
	public void topicsTypesDetailAndBack() {
		ListView topics = list(android.R.id.list);
		assertEquals(3, topics.getAdapter().getCount());
		// Topic titles come from the strings massobre_title1 to massobre_title3, looked up by
		// name, so row i shows title i+1.
		for (int i = 0; i < 3; i++)
			assertEquals(activity.getString(activity.getResources().getIdentifier(
					"massobre_title" + (i + 1), "string", activity.getPackageName())), rowTitle(topics, i));

		tap(topics, 1);
		ListView types = list(R.id.sub_listadopisos);
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(View.GONE, topics.getVisibility());
		assertEquals(5, types.getAdapter().getCount());
		assertEquals(activity.getString(R.string.tiposmosqui_title5), rowTitle(types, 4));

		tap(types, 2);
		assertEquals(View.VISIBLE, shown(R.id.frame_tipomosqui));
		assertEquals(View.GONE, types.getVisibility());
		assertEquals(activity.getString(R.string.tiposmosqui_ext_title3),
				((TextView) view.findViewById(R.id.sub_titulo)).getText().toString());
		// The header takes the short type title, while sub_titulo shows the extended title of the
		// same type.
		assertEquals(activity.getString(R.string.tiposmosqui_title3), header());

		back();
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(View.GONE, shown(R.id.frame_tipomosqui));
		assertEquals(activity.getString(R.string.tiposmosqu_title), header());

		back();
		assertEquals(View.VISIBLE, topics.getVisibility());
		assertEquals(View.GONE, types.getVisibility());
		assertEquals(activity.getString(R.string.salvavidas_title), header());
		// At the top level the arrow is INVISIBLE rather than GONE, so it keeps its place in the
		// header.
		assertEquals(View.INVISIBLE, shown(R.id.ll_cabespecialismo_img));
	}

	@Test
	public void backBelowLevelOneReturnsToTheTopicsAndAtLevelOneToTheTypes() {
		ListView topics = list(android.R.id.list);
		tap(topics, 0);
		assertEquals(View.VISIBLE, shown(R.id.sub_textosobre));
		back();
		back(); // pressed again at the topics: still there
		assertEquals(View.VISIBLE, topics.getVisibility());
		assertEquals(View.GONE, shown(R.id.sub_textosobre));

		tap(topics, 2);
		assertEquals(View.VISIBLE, shown(R.id.subscroll));
		back();
		assertEquals(View.VISIBLE, topics.getVisibility());
		assertEquals(View.GONE, shown(R.id.subscroll));

		tap(topics, 1);
		tap(list(R.id.sub_listadopisos), 0);
		back();
		// Back from a type's detail returns to the type list, not to the topics.
		assertEquals(View.VISIBLE, shown(R.id.sub_listadopisos));
		assertEquals(View.GONE, topics.getVisibility());
	}

	@Test
	public void imagesAreScaledOnATabletOnly() {
		assertEquals(1f, view.findViewById(R.id.sub_imagen_larga).getScaleX(), 0f);
		// Setting the qualifiers only affects activities built afterwards, so start() runs again
		// under the xlarge configuration.
		RuntimeEnvironment.setQualifiers("xlarge");
		start();
		assertEquals(2f, view.findViewById(R.id.sub_imagen_larga).getScaleX(), 0f);
	}
}
