/*
 * Lists the chapters of one book and opens a reader on the picked one. The chapters arrive as a
 * JSON array, read from preferences under the book id when cached, or else fetched by a request.
 * handleRequest caches the reply and parses it into list and the adapter. GoToSavePoint reloads a
 * book and opens a saved chapter, parking the save point in mSavePoint when the data must first
 * come from the network.
 */
package com.norlevo.splashscreen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.data.object.Chapter;
import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.google.gson.Gson;
import com.norlevo.adapter.ListChapterAdapter;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.Lib;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;

import data.screen.request.requestLink;
import data.services.SayService;

/**
 * 
 * List Cac Chuong` cua cuon sach
 *
 */


public class ListChapter extends BaseFragment {

	private ListView mListViewChap;

	private ListChapterAdapter chapterAdapter;
	/**
	 * Static, so every instance shares the last book id; it is also written to the fragment's
	 * saved state.
	 */
	private static int idBook = -1;
	private int statusNetWork;
	private boolean firstSlide = true;
	/**
	 * Parsed chapters; a position here is the chapter id handed to the reader.
	 */
	private Chapter[] list;
	/** A save point's chapter, scroll and font size, waiting for its book's chapters to arrive. */
	private int[] mSavePoint;

	public ListChapter() {
	}

	public ListChapter(int m_id) {
		idBook = m_id;
	}

	@Override
	protected View getCenterView(Bundle savedInstanceState) {

		View v = mInflater.inflate(R.layout.diadiem_fragment, null);
		// A restarted app has lost the static book id; the fragment's saved one comes back.
		if (savedInstanceState != null)
			idBook = savedInstanceState.getInt("idBook");

		mListViewChap = (ListView) v.findViewById(R.id.diadiem_fragment_list);

		mListViewChap.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// Marks the row as current, then opens its chapter with -1 scroll and font so the
				// reader starts at the top.
				setIndexItem(position);
				BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
				parentActivity.switchNewFragment(new ContentChapter(list[position].getContentChapter(), idBook,
						position, -1, -1));
			}
		});

		// Read once per view. A negative value makes loadContentBook show a toast instead of
		// fetching.
		statusNetWork = Lib.checkNetworkStatus(getActivity());

		// A kept adapter is reused when the view is made again, so the book is not reloaded.
		if (chapterAdapter != null) {
			mListViewChap.setAdapter(chapterAdapter);
		}else 
			loadFirstData();
		
		setTextTitle(config.CHAPTER);
		
		if (savedInstanceState != null) {
			firstSlide = savedInstanceState.getBoolean("firstSlide");
		}
		// Runs once for the fragment's life, even after a restart, since firstSlide is saved. The
		// null check skips the slide if the activity is gone by then.
		if (firstSlide) {
			firstSlide = false;
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
					if (parentActivity != null)
						parentActivity.slideMenuToLeft();
				}
			};

			handler.postDelayed(r, 500);
		}
		setBntRightVisible(View.VISIBLE);
		return v;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("firstSlide", firstSlide);
		outState.putInt("idBook", idBook);

	}

	private void loadFirstData() {
		// The cache key is the book id as text, e.g. "7". A miss fetches with the loading
		// indicator shown.
		String cache = Pref.getStringObject(idBook+"", getActivity());
		if(cache == null){
			loadContentBook(idBook,true);
		}
		else{
			setContentForList(cache);
		}
		
	}
	
	public void loadContentBook(int id ,Boolean mShowLoading){

		String url_getview = "http://books.example/home/getBookContent?idBook=" + id;
		if (statusNetWork < 0) {
			Lib.toast(getString(R.string.turnOnConnect), getActivity());
		} else {
			if (mShowLoading)
				callApiServicePrapare(R.string.loading);
			// The request id is kept in mRequestId; the reply comes later in handleRequest.
			mRequestId = mRequestManager.handleRequest(new requestLink(url_getview));
		}
	}

	public void LoadDataWithId(int id) {
		idBook = id;
		// A new book drops any pending save point, so an old one is not applied to it.
		mSavePoint = null;
		loadFirstData();
	}
	
	public void GoToSavePoint(int idB,int idChap,int yScroll,int fontSize){
		// With list cleared first, list is non-null afterwards only if the cache filled it at
		// once.
		list = null;
		clearAdapter();
		LoadDataWithId(idB);
		// On a cache hit, list is filled here. A network load fills it only later, in
		// handleRequest, which then comes back here.
		if (list == null) {
			mSavePoint = new int[] { idChap, yScroll, fontSize };
			return;
		}
		// idChap is a position in list, so chapter 3 opens list[3] with the saved scroll and font.
		setIndexItem(idChap);
		BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
		parentActivity.switchNewFragment(new ContentChapter(list[idChap].getContentChapter(), idBook,
				idChap, yScroll, fontSize));
	}
	@Override
	protected View.OnClickListener onLeftClick() {

		View.OnClickListener mclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
				parentActivity.slideMenuToLeft();
			}
		};

		return mclick;

	}
	
	@Override
	protected View.OnClickListener onRightClick() {
		View.OnClickListener mclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always fetches from the network and refreshes the cache, even for a cached book.
				loadContentBook(idBook ,true);
			}
		};
		return mclick;
	}

	@SuppressLint("ParserError")
	@Override
	public void handleRequest(int requestId, int resultCode, Bundle payload) {
		// Only link requests are handled. On success the raw JSON is cached before parsing, so the
		// next open of this book skips the network.
		if (payload.getInt("com.foxykeep.datadroid.extras.workerType", -1) == SayService.WORKER_TYPE_REQUEST_LINK) {

			boolean status = payload.getBoolean("status");
			if (status) {
				String s = payload.getString("message");
				Pref.SaveStringObject(""+idBook, s, getActivity());
				setContentForList(s);
				// The parked save point is replayed: GoToSavePoint now finds the book in the cache
				// just written and opens the chapter.
				if (mSavePoint != null)
					GoToSavePoint(idBook, mSavePoint[0], mSavePoint[1], mSavePoint[2]);
			} else
				Lib.toast(getString(R.string.nodata), getActivity());
		} 
	}
	
	private void setContentForList(String s){
		Gson gson = new Gson();

		// Each load replaces both list and the adapter.
		list = gson.fromJson(s, Chapter[].class);

		chapterAdapter = new ListChapterAdapter(getActivity(), list);

		mListViewChap.setAdapter(chapterAdapter);
	}

	/**
	 * Relies on chapterAdapter, which exists only once chapters have been loaded.
	 */
	public void setIndexItem(int i) {
		chapterAdapter.setIndex(i);
		chapterAdapter.notifyDataSetInvalidated();
	}
	
	public void clearAdapter(){
		mListViewChap.setAdapter(null);
	}

}
