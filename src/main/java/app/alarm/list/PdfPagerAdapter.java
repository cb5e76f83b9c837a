/*
 * ViewPager adapter that builds a fresh PDFView for a position on demand, loads the record's PDF
 * into it, and removes it again when the pager drops that page.
 */
package app.alarm.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.List;

import app.alarm.model.PrayerRecord;

/**
 * One page per record, each showing that record's PDF from the assets.
 */
public class PdfPagerAdapter extends PagerAdapter {

    Activity activity;
    List<PrayerRecord> records;

    public PdfPagerAdapter(Activity activity, List<PrayerRecord> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PrayerRecord record = records.get(position);
        PDFView page = new PDFView(activity, null);
        // The tenth bundled record, folder "PDF/A" and file "burda_10", loads
        // "PDF/A/burda_10.pdf"; trim drops whitespace stored around the file name.
        page.fromAsset(record.getFolderPath() + "/" + record.getFileName().trim() + ".pdf").load();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
