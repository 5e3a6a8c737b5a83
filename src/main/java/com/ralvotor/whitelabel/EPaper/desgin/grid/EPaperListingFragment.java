/*
 * Builds a scrolling grid of e-paper volume cards for one section and may also subscribe the
 * device to a push topic for the section's first title. newInstance stores the section in the
 * arguments. onCreate reads it back and derives the cell and thumbnail sizes. onCreateView then
 * builds one of two layouts: a heading plus rows for each subsection, or rows for the section's
 * own articles when it has no subsection list. The topic request runs at most once at a time,
 * guarded by the shared HomeActivity.subscriptionPending flag, which is set before the request and
 * cleared on failure, on a false status, or after subscribing. hostActivity and prefs are assigned
 * in onCreateView before the request is sent, and its callbacks read both.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.viewerlib.utility.LastReadDocument;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeSection;
import com.ralvotor.whitelabel.awsPush.endpoints.EndpointArn;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.request.ApiRequest;
import com.android.viewerlib.f.RequestManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * Lays out a section's volumes as a scrolling grid of cells. Each cell offers a read button that
 * opens the epub or PDF viewer by the title's type and a tap target that opens the title's
 * details screen. The static fields are written in onCreate, so the last created instance sets
 * them for all instances.
 */
public class EPaperListingFragment extends Fragment
{
	private static int gridColumns;
	private static int imageTopPadding;
	/**
	 * Computed once in onCreate and applied to every thumbnail, so all cells share one size.
	 */
	private int imageHeight, imageWidth;

	/**
	 * Holds the thumbnail URL of the cell being built. Each new cell overwrites it, so click
	 * handlers must copy it to a local first.
	 */
	private String imageUrl;
	private static int cellWidth;
	/**
	 * Assigned in onCreateView, so it is null until the view is first built;
	 * registerTopicFromPrefs reads it from the request callback.
	 */
	private SharedPreferences prefs;
	private int itemsPerRow,itemsPerPage;
	/**
	 * Reassigned for every row; it only holds the row currently being filled.
	 */
	LinearLayout rowLayout;
	private DisplayMetrics displayMetrics;
	private VolumeSection volumeSection;
	Typeface  titleTypeface;
	/**
	 * Set in onCreateView and used by the push calls that run after the request returns.
	 */
	private FragmentActivity hostActivity;

	/**
	 * The section is also kept in the arguments bundle, so a fragment rebuilt from saved state
	 * shows the same list.
	 */
	public static EPaperListingFragment newInstance(VolumeSection volSection)
	{
		EPaperListingFragment epaperListingFragment = new EPaperListingFragment();
		Bundle args = new Bundle();
		args.putSerializable("section", volSection);
		epaperListingFragment.setArguments(args);
		epaperListingFragment.volumeSection = volSection;
		return epaperListingFragment;
	}

	/**
	 * Does nothing when endpointArn is null. Otherwise it subscribes and then clears the pending
	 * flag, so a later view can request again.
	 */
	private void registerDevice(PushClient pushClient, EndpointArn endpointArn,String titleId){
		if(endpointArn == null)
			return;
		pushClient.subscribeToTopic(hostActivity,endpointArn,titleId);
		HomeActivity.subscriptionPending = false;
	}

	/**
	 * Asks the server for the push topic of titleId and subscribes this device to it on success.
	 * The error listener logs and clears the pending flag set by the caller, so a later view can
	 * send the request again.
	 */
	private void requestTopicArn(String url, final String titleId) {
		// The title id is the only request parameter; the server answers with a status flag and a
		// data object that holds topic_arn.
		Map<String,String> params = new HashMap<>();
		params.put("title_id",titleId);
		ApiRequest arnApiRequest = new ApiRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Response: ",!(response instanceof JSONObject) ? response.toString() : JSONObjectInstrumentation.toString(response));
				// A missing or false "status" clears the pending flag. The "data" object is
				// read without a null check, and any exception past this point is thrown outside
				// the try below.
				if(response.optBoolean("status")){
					JSONObject jsonObject = response.optJSONObject("data");
					String topicArm = jsonObject.optString("topic_arn");
					try{
						registerTopicFromPrefs(titleId,topicArm);	
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}else{
					HomeActivity.subscriptionPending = false;
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("Response: ",error.toString());
				HomeActivity.subscriptionPending = false;
			}
		});
		// Volley's arguments here are a 20000 ms timeout, zero retries and a backoff multiplier of
		// 1, so a slow or failed call goes straight to the error listener.
		arnApiRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,1f));
		RequestManager.getInstance(hostActivity).addToRequestQueue(arnApiRequest,url);
	}

	/**
	 * Builds the endpoint from the topic ARN and the value saved under that ARN in the PushClient
	 * preferences, or an empty string if none is saved. The pending flag is cleared only inside
	 * registerDevice.
	 */
	private void registerTopicFromPrefs(final String titleId, String topicArm) {
		PushClient pushClient = PushClient.getInstance(hostActivity);
		if(pushClient != null){
			EndpointArn endpointArn = new EndpointArn(topicArm, prefs.getString(topicArm,""));
			if(endpointArn != null)
				registerDevice(pushClient, endpointArn,titleId);
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Reads the section back from the arguments, so a fragment restored from saved state gets
		// the same section as one built by newInstance.
		volumeSection = (VolumeSection) getArguments().getSerializable("section");
		displayMetrics = Helper.getScreenMetrics(getActivity());
		int screenWidth = displayMetrics.widthPixels;
		// Two cells share the screen width. For example, on a 1080 px wide screen cellWidth is
		// 1080/2 - 30 = 510, imageWidth becomes 480 and imageHeight 720.
		cellWidth = screenWidth/2 - 30;

		gridColumns = 2;
		itemsPerRow = 2;
		imageWidth = cellWidth-30;
		imageTopPadding = 20;
		// On narrow screens the 30 px inset is given back. For example, at 320 px cellWidth is
		// 130, imageWidth would be 100, so it becomes 130 and the height 195.
		if(imageWidth<= 100){

			imageWidth=imageWidth+30;
		}
		// Keeps a 2:3 width-to-height ratio, truncated to whole pixels.
		imageHeight = (int) (imageWidth*1.5);
		// itemsPerPage is not used for the rows: they hold itemsPerRow cells, so the row-loop bound
		// comes from itemsPerRow.
		itemsPerPage = Helper.gridColumnsForWidth(screenWidth)-1;

		// The font is loaded from the app's assets once per onCreate and reused for every
		// subsection heading.
		titleTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/epapertitlefont.ttf");

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The grid can be taller than the screen, so everything goes inside a scroll view that
		// holds a single child.
		final NestedScrollView rootView =new NestedScrollView(getActivity());
		// This must happen before requestTopicArn is called below, because the request queue and
		// the response handlers use hostActivity and prefs.
		hostActivity = getActivity();
		prefs = hostActivity.getSharedPreferences(PushClient.class.getName(), Context.MODE_PRIVATE);
		FrameLayout.LayoutParams paramsRootLayout = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout rootLayoutlistView = new LinearLayout(getActivity());
		rootLayoutlistView.setPadding(0, 10, 0, 20);
		rootLayoutlistView.setGravity(Gravity.CENTER_HORIZONTAL);

		AppConfig.initialize(getActivity());
		// With no section, the view is just the empty padded layout inside the scroll view.
		if(volumeSection == null){

		}
		else{
			if(volumeSection.getSubSections()!= null)
			{
				// A non-null but empty subsection list adds nothing, and the flat-article branch
				// is not used either.
				if(volumeSection.getSubSections().size()>0){
					
					LinearLayout linearLayoutV = new LinearLayout(getActivity());
					LinearLayout.LayoutParams layoutParamsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayoutV.setOrientation(LinearLayout.VERTICAL);
					layoutParamsV.setMargins(0,0,0,0);
					linearLayoutV.setLayoutParams(layoutParamsV);
					int volSize = volumeSection.getSubSections().size();
					// The push request is wrapped so that any failure while picking the title id
					// still lets the grid be built.
					try{
						ArrayList<Article> arlListv = volumeSection.getSubSections().get(0).getArticles();
						if(arlListv != null && arlListv.size() > 0){
							String titleId = arlListv.get(0).getTitleId();
							// Sends the request only when the FIRST_TIME preference is true (its
							// default), the first article of the first subsection has a non-empty
							// title id, and no request is already pending.
							if(Helper.getPrefBool(getActivity(),TitleDescriptionActivity.class.getName(),"FIRST_TIME",true) && titleId != null && !TextUtils.isEmpty(titleId) && "https://api.epaper.example/v2/whitelabel/subscribe/" != null && !TextUtils.isEmpty("https://api.epaper.example/v2/whitelabel/subscribe/") && !HomeActivity.subscriptionPending){
								// Set before sending, so another fragment built while the request
								// is in flight does not send a second one.
								HomeActivity.subscriptionPending = true;
								requestTopicArn("https://api.epaper.example/v2/whitelabel/subscribe/",titleId);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}

					// Each subsection becomes a vertical block: a heading followed by its rows of
					// cells.
					for(int vol = 0 ; vol<volSize ; vol++){
						LinearLayout  linearLayout = new LinearLayout(getActivity());

						// Final so that the click listeners created inside the loops can read it
						// later.
						final ArrayList<Article> arlList = volumeSection.getSubSections().get(vol).getArticles();

						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,   LinearLayout.LayoutParams.MATCH_PARENT);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						layoutParams1.setMargins(0,0,0,0);
						linearLayout.setLayoutParams(layoutParams1);
						TextView titleTV = new TextView(getActivity());
						titleTV.setTextSize(18.0f);
						titleTV.setTypeface(titleTypeface);
						titleTV.setPadding(15,0,0,15);
						titleTV.setText(volumeSection.getSubSections().get(vol).getTitle());
						titleTV.setTextColor(getResources().getColor(R.color.black));
						titleTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,   ViewGroup.LayoutParams.WRAP_CONTENT));

						linearLayout.addView(titleTV);
						// A subsection with an empty article list gets its heading only, because
						// the row loop below is skipped.
						int arlSize = arlList.size();

						// limit is only an upper bound on rows. For example, with 5 articles and
						// itemsPerRow 2, limit is 2, which allows rows 0 to 2. The breaks on
						// next == arlSize normally end the loop first.
						int limit = (arlSize/(itemsPerRow));
						int index = 0;

						if(arlList.size()>0){
							// fill rows of itemsPerRow items each until the list runs out
							for(int row =  0; row<=(limit);row++)
							{
								LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								rowLayout = new LinearLayout(getActivity());
								LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,   LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParams2.setMargins(0,0,0,0);
								rowLayout.setLayoutParams(layoutParams2);
								rowLayout.setGravity(Gravity.CENTER);
								// next holds the index after the last cell placed; the break
								// checks compare it with arlSize to stop both loops together.
								int next = index;
								for (int col = 0; col < itemsPerRow; col++)
								{
									// A final copy of the current index is needed because index
									// keeps changing while the listeners must refer to this cell's
									// article.
									final int fI = index;
									View childLayout = inflater1.inflate(R.layout.half_image_view, null);
									TextView dateTV = (TextView)childLayout.findViewById(R.id.date);
									FancyButton fancyButton = (FancyButton)childLayout.findViewById(R.id.readButton);
									TextView title = (TextView) childLayout.findViewById(R.id.title);
									final ImageView imageView = (ImageView) childLayout.findViewById(R.id.iv_latest_vol_image);
									// Subsection cells get 50 px of bottom padding; the flat list
									// below uses top padding instead.
									childLayout.setPadding(15, 0, 15, 50);
									imageView.setPadding(0,imageTopPadding,0,0);
									// Strips every occurrence of the configured title prefix and
									// suffix from the displayed title; the article's own title is
									// unchanged and is still passed on tap.
									title.setText(arlList.get(fI).getTitle().replace(AppConfig.initialize(getActivity()).settings.titlePrefix,"").replace(AppConfig.initialize(getActivity()).settings.titleSuffix,"").toString());
									dateTV.setText(Helper.formatPostDate(arlList.get(fI).getDate()));
									imageUrl = arlList.get(fI).getThumbImage();
									imageView.getLayoutParams().width = imageWidth;
									imageView.getLayoutParams().height = imageHeight;
									imageView.requestLayout();
									// No image is requested when the URL is null, empty or the
									// literal "false". Otherwise Picasso shows the placeholder
									// while loading and again if the load fails.
									if (!"false".equals(imageUrl) && (imageUrl != null) && !TextUtils.isEmpty(imageUrl))
									{
										Picasso.with(getActivity()).load(imageUrl)
												.error(R.drawable.place_holder_epaper_listing)
												.placeholder(R.drawable.place_holder_epaper_listing).into(imageView);
									}

									rowLayout.addView(childLayout);
									next = index + 1;
									// Captures this cell's URL, since the imageUrl field will be
									// overwritten by the next cell before any tap happens.
									final String sImageUrl = imageUrl;
									fancyButton.setBackgroundColor(Color.WHITE);
									fancyButton.setRadius(4);
									fancyButton.setBorderWidth(1);
									fancyButton.setBorderColor(Color.BLACK);
									fancyButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
									fancyButton.setTextColor(Color.BLACK);

									// The read button opens the volume directly in the viewer
									// instead of going through the details screen.
									fancyButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {

											Article arlListItem = arlList.get(fI);
											try {
												// The viewer library is set up on demand from the
												// application context. If setup throws, the error is
												// printed and openVolume is still tried.
												if(com.android.viewerlib.AppConfig.getContext() == null ){
													Helper.initViewer(getActivity().getApplicationContext());
												}
											}catch (Exception ex){
												ex.printStackTrace();
											}
											// Only a type equal to "epub", ignoring case, opens as
											// epub; any other value, including null, opens as pdf.
											// The LastReadDocument built from the article goes
											// along with it.
											com.android.viewerlib.AppConfig.getInstance().openVolume(getContext(),"epub".equalsIgnoreCase(arlListItem.getType()) ? "epub" : "pdf", arlListItem.getVolumeId().toString(),false,
												LastReadDocument.create(arlListItem.getVolumeId(), arlListItem.getVolumeName(), arlListItem.getVolumeDescription(), arlListItem.getThumbImage(), arlListItem.getType(), arlListItem.getTitleId(), arlListItem.getTitle(), null));

										}
									});

									// A tap on the rest of the cell copies the article's fields
									// into extras for the details screen.
									childLayout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											final String titleId = arlList.get(fI).getTitleId();
												Intent intent = new Intent(getActivity(), TitleDescriptionActivity.class);
											intent.putExtra("title_id",titleId);
											intent.putExtra("title",arlList.get(fI).getTitle());
											intent.putExtra("description",arlList.get(fI).getDescription());
											intent.putExtra("type",arlList.get(fI).getType());
											intent.putExtra("category",arlList.get(fI).getCategory());
											intent.putExtra("language",arlList.get(fI).getLanguage());
											intent.putExtra("vol_id",arlList.get(fI).getVolumeId());
											intent.putExtra("vol_name",arlList.get(fI).getVolumeName());
											intent.putExtra("vol_desc",arlList.get(fI).getVolumeDescription());
											intent.putExtra("thumb_image",arlList.get(fI).getThumbImage());
											intent.putExtra("date", arlList.get(fI).getDate());
											intent.putExtra("pageTitle", volumeSection.getPageTitle());
											// The thumbnail is the shared element, so the details
											// screen can animate it into place under this
											// transition name.
											ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imageView, "TitleDescriptionActivity:iv_latest_vol_image");
											// The same name is also used as an extras key holding
											// this cell's image URL.
											intent.putExtra("TitleDescriptionActivity:iv_latest_vol_image", sImageUrl);
											ActivityCompat.startActivity(getActivity(), intent, options.toBundle());

										}
									});

									// With an odd count, the last row stops after one cell. For
									// example, with 5 articles the third row holds only index 4,
									// and next becomes 5.
									if (next == arlSize)
										break;
									index = next;
								}

								// The row is added even when it is partly filled, before the outer
								// loop checks whether the list has run out.
								linearLayout.addView(rowLayout);
								if (next == arlSize)
									break;
								index = next;
							}
						}


						// Every subsection block is added, even one with no rows.
						linearLayoutV.addView(linearLayout);
					}
					// All subsection blocks go in one vertical container, which is the only child
					// added to the root layout.
					rootLayoutlistView.addView(linearLayoutV);

				}
			}
			else
			{
				// With no subsection list, the section's own articles fill one centred vertical
				// block with no heading.
				LinearLayout  linearLayout = new LinearLayout(getActivity());

				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,   LinearLayout.LayoutParams.MATCH_PARENT);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER);
				layoutParams1.setMargins(0,0,0,10);
				linearLayout.setLayoutParams(layoutParams1);
				// getArticles() is called without a null check here and at each later use.
				int arlSize = this.volumeSection.getArticles().size();
				int limit = (arlSize/(itemsPerRow));
				int index = 0;

				// An empty article list leaves the root layout empty, and no push request is sent.
				if(this.volumeSection.getArticles().size()>0){
					// Same push rule as the subsection branch, but the title id comes from the
					// section's first article.
					try{
						final ArrayList<Article> arlListv = this.volumeSection.getArticles();
						if(arlListv != null && arlListv.size() > 0){
							String titleId = this.volumeSection.getArticles().get(0).getTitleId();
							if(Helper.getPrefBool(getActivity(),TitleDescriptionActivity.class.getName(),"FIRST_TIME",true) && titleId != null && !TextUtils.isEmpty(titleId) && "https://api.epaper.example/v2/whitelabel/subscribe/" != null && !TextUtils.isEmpty("https://api.epaper.example/v2/whitelabel/subscribe/") && !HomeActivity.subscriptionPending){
								HomeActivity.subscriptionPending = true;
								requestTopicArn("https://api.epaper.example/v2/whitelabel/subscribe/",titleId);

							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				
					// fill rows of itemsPerRow items each until the list runs out
					for(int row =  0; row<=(limit);row++)
					{
						LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						rowLayout = new LinearLayout(getActivity());
						LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,   LinearLayout.LayoutParams.WRAP_CONTENT);
						rowLayout.setLayoutParams(layoutParams2);
						rowLayout.setGravity(Gravity.CENTER);
						int next = index;
						for (int col = 0; col < itemsPerRow; col++)
						{
							final int fI = index;
							View childLayout = inflater1.inflate(R.layout.half_image_view, null);
							TextView dateTV = (TextView)childLayout.findViewById(R.id.date);
							FancyButton fancyButton = (FancyButton)childLayout.findViewById(R.id.readButton);
							TextView title = (TextView) childLayout.findViewById(R.id.title);
							final ImageView imageView = (ImageView) childLayout.findViewById(R.id.iv_latest_vol_image);
							// Flat-list cells get 50 px of top padding instead of bottom padding.
							childLayout.setPadding(15, 50, 15, 0);
							imageView.setPadding(0,imageTopPadding,0,0);
							title.setText(this.volumeSection.getArticles().get(fI).getTitle().replace(AppConfig.initialize(getActivity()).settings.titlePrefix,"").replace(AppConfig.initialize(getActivity()).settings.titleSuffix,"").toString());
							dateTV.setText(Helper.formatPostDate(this.volumeSection.getArticles().get(fI).getDate()));
							// Overwrites the shared field for each cell; the tap handler below
							// does not copy it.
							imageUrl = this.volumeSection.getArticles().get(fI).getThumbImage();
							imageView.getLayoutParams().width = imageWidth;
							imageView.getLayoutParams().height = imageHeight;
							imageView.requestLayout();
							if (!"false".equals(imageUrl) && (imageUrl != null) && !TextUtils.isEmpty(imageUrl))
							{
								Picasso.with(getActivity()).load(imageUrl)
										.error(R.drawable.place_holder_epaper_listing)
										.placeholder(R.drawable.place_holder_epaper_listing).into(imageView);
							}

							rowLayout.addView(childLayout);
							next = index + 1;
							fancyButton.setBackgroundColor(Color.WHITE);
							fancyButton.setRadius(4);
							fancyButton.setBorderWidth(1);
							fancyButton.setBorderColor(Color.BLACK);
							fancyButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
							fancyButton.setTextColor(Color.BLACK);

							fancyButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									// Reads the article again from the section at click time,
									// using the cell's fixed index fI.
									Article arlListItem = volumeSection.getArticles().get(fI);
									try {
										if(com.android.viewerlib.AppConfig.getContext() == null ){
											Helper.initViewer(getActivity().getApplicationContext());
										}
									}catch (Exception ex){
										ex.printStackTrace();
									}
									com.android.viewerlib.AppConfig.getInstance().openVolume(getContext(),"epub".equalsIgnoreCase(arlListItem.getType()) ? "epub" : "pdf", arlListItem.getVolumeId().toString(),false,
												LastReadDocument.create(arlListItem.getVolumeId(), arlListItem.getVolumeName(), arlListItem.getVolumeDescription(), arlListItem.getThumbImage(), arlListItem.getType(), arlListItem.getTitleId(), arlListItem.getTitle(), null));

								}
							});

							childLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final String titleId = volumeSection.getArticles().get(fI).getTitleId();	
									Intent intent = new Intent(getActivity(), TitleDescriptionActivity.class);
									intent.putExtra("title_id",titleId);
									intent.putExtra("title",volumeSection.getArticles().get(fI).getTitle());
									intent.putExtra("description",volumeSection.getArticles().get(fI).getDescription());
									intent.putExtra("type",volumeSection.getArticles().get(fI).getType());
									intent.putExtra("category",volumeSection.getArticles().get(fI).getCategory());
									intent.putExtra("language",volumeSection.getArticles().get(fI).getLanguage());
									intent.putExtra("vol_id",volumeSection.getArticles().get(fI).getVolumeId());
									intent.putExtra("vol_name",volumeSection.getArticles().get(fI).getVolumeName());
									intent.putExtra("vol_desc",volumeSection.getArticles().get(fI).getVolumeDescription());
									intent.putExtra("thumb_image",volumeSection.getArticles().get(fI).getThumbImage());
									intent.putExtra("date", volumeSection.getArticles().get(fI).getDate());
									intent.putExtra("pageTitle", volumeSection.getPageTitle());
									ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imageView,"TitleDescriptionActivity:iv_latest_vol_image");
									ActivityCompat.startActivity(getActivity(), intent, options.toBundle());

								}
							});

							// Same stopping rule as above: both loops end once next reaches the
							// article count.
							if (next == arlSize)
								break;
							index = next;
						}
						linearLayout.addView(rowLayout);
						if (next == arlSize)
							break;
						index = next;
					}
					// Added only when the section has articles; with none, no block is attached to
					// the root layout.
					rootLayoutlistView.addView(linearLayout);
				}
			}
		}

		// The padded layout becomes the scroll view's single child.
		rootView.addView(rootLayoutlistView);

		return rootView;
	}



}
