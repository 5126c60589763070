/*
 * Walks through the reading flow: the home tiles, a book's chapter list, opening a chapter in
 * BookPage, and the reading position that BookPage stores in the "item" preferences. The tests
 * seed that position with save and compare row colours through row and color, so a saved chapter
 * shows up as a differently coloured row. The last test checks that a saved book skips the list
 * and reopens its chapter.
 */
package net.nornenex.app.booklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes the same keys BookPage stores, so a test can start as if that chapter had already
	 * been read.
	 */
	private void save(String name, int num, String board) {
		context.getSharedPreferences("item", Context.MODE_PRIVATE).edit()
				.putString("name", name).putInt("num", num).putString("booktitle", board).commit();
	}

	/** The background colour of a chapter row, as the list draws it. */
	private static int row(ListView list, int position) {
		// Builds a fresh row through the adapter, so the colour reflects the adapter's state at
		// the time of the call; the background must be a ColorDrawable.
		return ((ColorDrawable) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.settingItem3).getBackground()).getColor();
	}

	private int color(int drawable) {
		// Only drawables that are plain colours can be compared this way.
		return ((ColorDrawable) context.getDrawable(drawable)).getColor();
	}

	@Test
	public void tileOpensChapterListWithRowBackgrounds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With nothing saved, the tile opens the chapter list rather than a chapter.
		Intent intent = Device.tap(main, R.id.RelativeLayout02);
		assertEquals(BookDirectoryActivity.class.getName(), intent.getComponent().getClassName());
		BookDirectoryActivity directory = Robolectric.buildActivity(BookDirectoryActivity.class, intent).setup().get();
		assertEquals("溯溪手册", ((TextView) directory.findViewById(R.id.board)).getText().toString());
		ListView list = directory.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("溯溪装备", first.getText().toString());
		// Without a saved chapter, the first, middle and last rows get the top, plain and bottom
		// backgrounds.
		assertEquals(color(R.drawable.listselectortop), row(list, 0));
		assertEquals(color(R.drawable.listselect), row(list, 1));
		assertEquals(color(R.drawable.listselectorbottom), row(list, 2));
		directory.findViewById(R.id.back).performClick();
		assertTrue(directory.isFinishing());
	}

	@Test
	public void readingAChapterRecordsItAndMarksItsRow() {
		// Chapter 1 saved for this book marks row 0, because chapter N sits at position N-1.
		save("山野出行手册", 1, "行程规划");
		Intent intent = new Intent(context, BookDirectoryActivity.class).putExtra("title", "山野出行手册");
		ActivityController<BookDirectoryActivity> controller = Robolectric.buildActivity(BookDirectoryActivity.class, intent).setup();
		ListView list = controller.get().findViewById(R.id.listView);
		assertEquals(color(R.drawable.top_c), row(list, 0));
		assertEquals(color(R.drawable.listselect), row(list, 1));

		// Clicking position 1 opens "2.html", so the page number is the position plus one.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent read = shadowOf(controller.get()).getNextStartedActivity();
		BookPage page = Robolectric.buildActivity(BookPage.class, read).setup().get();
		assertEquals("file:///android_asset/mountain/html/2.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("背包与装备", ((TextView) page.findViewById(R.id.board)).getText().toString());
		assertTrue(JsonUtils.getJsonString(context, "mountain/html/2.html").contains("背包与装备"));
		SharedPreferences item = context.getSharedPreferences("item", Context.MODE_PRIVATE);
		assertEquals("山野出行手册", item.getString("name", null));
		assertEquals(2, item.getInt("num", 0));
		assertEquals("背包与装备", item.getString("booktitle", null));
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		// The list picks up the new reading position only after the activity resumes. The mark
		// moves to row 1, and row 0 gets its plain top background back.
		controller.pause().resume();
		assertEquals(color(R.drawable.middle_c), row(list, 1));
		assertEquals(color(R.drawable.listselectortop), row(list, 0));
	}

	@Test
	public void savedBookTileResumesItsChapter() {
		// A saved chapter of this book makes its tile open BookPage directly at "3.html", with the
		// stored board text.
		save("骑行手册", 3, "路上的安全");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = Device.tap(main, R.id.RelativeLayout01);
		assertEquals(BookPage.class.getName(), intent.getComponent().getClassName());
		assertEquals("3.html", intent.getStringExtra("page"));
		assertEquals("路上的安全", intent.getStringExtra("board"));
		BookPage page = Robolectric.buildActivity(BookPage.class, intent).setup().get();
		assertEquals("file:///android_asset/bike/html/3.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Tiles of the other books still open their chapter lists.
		assertEquals(BookDirectoryActivity.class.getName(), Device.tap(main, R.id.RelativeLayout02).getComponent().getClassName());
		assertEquals(BookDirectoryActivity.class.getName(), Device.tap(main, R.id.RelativeLayout03).getComponent().getClassName());
	}
}
