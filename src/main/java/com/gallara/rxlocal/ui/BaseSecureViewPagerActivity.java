package com.gallara.rxlocal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

/**
 * Secure base for paged screens. Its layout holds the pager, a title indicator naming the current
 * page, and an empty view. Subclasses set mFragmentPagerAdapter on mViewPager and then hand the
 * pager to mTitleIndicator; a subclass with its own layout finds its own views.
 */
public abstract class BaseSecureViewPagerActivity extends BaseSecureFragmentActivity {

    protected ViewPager mViewPager;
    protected FragmentStatePagerAdapter mFragmentPagerAdapter;
    protected TitleIndicator mTitleIndicator;

    public BaseSecureViewPagerActivity()
    {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold viewpager, titleIndicator and android.R.id.empty; showEmptyView and
        // subclasses rely on all three.
        setContentView(R.layout.activity_secure_view_pager);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTitleIndicator = (TitleIndicator) findViewById(R.id.titleIndicator);
    }

    /**
     * Hides the pager and its titles and shows the empty view.
     */
    protected void showEmptyView()
    {
        // Needs the empty view in the current layout and both mViewPager and mTitleIndicator set,
        // or this throws.
        findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mTitleIndicator.setVisibility(View.GONE);
    }

    /**
     * Shows the title of the pager's current page and follows page changes.
     */
    public static class TitleIndicator extends TextView implements ViewPager.OnPageChangeListener {

        private ViewPager mPager;

        public TitleIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Call after the adapter is set on the pager, or the first title stays blank.
         * setOnPageChangeListener replaces any other listener on that pager.
         */
        public void setViewPager(ViewPager pager) {
            mPager = pager;
            pager.setOnPageChangeListener(this);
            // No page change has fired yet, so the current page gets its title now.
            onPageSelected(pager.getCurrentItem());
        }

        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = mPager.getAdapter();
            // With no adapter, or a position past the last page, the title is cleared instead of
            // failing.
            setText(adapter != null && position < adapter.getCount() ? adapter.getPageTitle(position) : null);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
