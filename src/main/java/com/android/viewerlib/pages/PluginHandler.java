/*
 * Maps a tap on a page to the plugin links whose rectangles contain it and carries out their
 * actions on the activity. Each call reloads the page's links through PluginDelivery into one
 * static list and turns the tap into a fraction of the page, using PageViewport's scroll offsets
 * and page size. That fraction is compared with bounds kept as strings in four VolumeMetadata
 * fields. A link's name picks the action: go to a page, open a URI, play a video or open a
 * gallery, and each handled match is logged through Helper.writeLog. handleImageClick acts only on
 * the last matching link, while handlePdfClick acts on every match.
 */
package com.android.viewerlib.pages;

import android.util.DisplayMetrics;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.VolumeMetadata;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.PageViewport;

import java.util.ArrayList;

/**
 * <p> this contains the common method of checking the plugin coordinate for
 * overlap on click of screen of pdf or click of screen of image </p>
 * 
 * 
 */

public class PluginHandler {

    /**
     * Shared by both handlers and replaced by the loaded list on each tap.
     */
    private static ArrayList<VolumeMetadata> pluginLinks = new ArrayList<>();

    /**
     * this is used to handle the click of a volume item image view instance
     *
     * @param activity
     * @param currentPage
     * @param x
     * @param y
     */

    public static void handleImageClick(ImageViewerActivity activity, int currentPage, float x, float y) {

        // Holds the last matching link. The loop does not stop at a match, so a later match
        // replaces an earlier one.
        VolumeMetadata vm = null;

        if (pluginLinks != null) {
            // Once cleared, the size test below passes, so links are loaded afresh for currentPage
            // on every tap.
            pluginLinks.clear();
        }
        if (pluginLinks.size() == 0) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            pluginLinks = PluginDelivery.loadPlugins(activity, currentPage);
        }

        if (pluginLinks.size() > 0) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");

            float dv_height;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Only the height is read. relative_height stays 0 here, so image taps get no vertical
            // offset.
            dv_height = dm.heightPixels;
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + dv_height);

            float relative_height = 0.0f;

            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

            // Converts the tap into a fraction of the page. For example, scrollX 100, x 200 and
            // pageWidth 1000 give 0.3.
            float relative_x = (PageViewport.scrollX + x) / PageViewport.pageWidth;
            float relative_y = (PageViewport.scrollY + y - relative_height) / PageViewport.pageHeight;

            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

            for (int i = 0; i < pluginLinks.size(); i++) {
                // The bounds come from four fields in the order x0, y0, x1, y1. A value that is
                // not a number makes Float.parseFloat throw, which ends the call.
                float x0_coor = Float.parseFloat(pluginLinks.get(i).getThumbnailUrl());
                float y0_coor = Float.parseFloat(pluginLinks.get(i).getFormat());
                float x1_coor = Float.parseFloat(pluginLinks.get(i).getCoverUrl());
                float y1_coor = Float.parseFloat(pluginLinks.get(i).getCategory());

                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                // Edges are inclusive. With x0 0.2 and x1 0.4, both 0.3 and 0.4 match on x.
                if (x0_coor <= relative_x
                        && relative_x <= x1_coor
                        && y0_coor <= relative_y
                        && relative_y <= y1_coor) {

                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                    vm = pluginLinks.get(i);
                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + vm.getDescription());

                }
            }
        }


        if (vm != null) {
            // Log text of the form "Plugin : volume : page : name".
            String _listofpagesread = (new StringBuilder()).append("Plugin : ").append(CurrentVolume.getVolumeId()).append(" : ").append(currentPage).append(" : ").append(vm.getName()).toString();


            if (vm.getName().equals("dest")) {
                // For "dest" the description must be a page number; Integer.parseInt throws
                // otherwise. afterPageJump follows the jump.
                activity.goToPage(Integer.parseInt(vm.getDescription()));
                activity.afterPageJump();

            } else if (vm.getName().equals("uri")) {


                // For the URI and both video kinds, the description is passed on as the target.
                activity.openUri(vm.getDescription());
            } else if (vm.getName().equals("youtube-link")) {


                activity.playYoutubeVideo(vm.getDescription());
            } else if (vm.getName().equals("upload_video")) {


                activity.playUploadedVideo(vm.getDescription());
            } else if (vm.getName().equals("gallery")) {


                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                // Galleries take the link's tags rather than its description.
                activity.openGallery(vm.getTags());

            }

            //log data

            Helper.writeLog(activity, _listofpagesread, "clicked", "PdfViewerActivity", 0);

        }
    }

    /**
     * check for overlapping of plugin click on click on the PDF screen and
     * perform the respective call for every matching plugin
     *
     * @param activity
     * @param currentPage
     * @param x
     * @param y
     */

    public static void handlePdfClick(PdfViewerActivity activity, int currentPage, float x, float y) {

        // As in handleImageClick, clearing forces a reload of the links for currentPage on every
        // tap.
        if (pluginLinks != null) {
            pluginLinks.clear();
        }
        if (pluginLinks.size() == 0) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  linkArrlist nulll");
            pluginLinks = PluginDelivery.loadPlugins(activity, currentPage);
        }

        if (pluginLinks.size() > 0) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  enter else");

            float dv_height;
            float dv_width;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dv_width = dm.widthPixels;
            dv_height = dm.heightPixels;
            // Only the height takes part in the offset below.
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  dv_width==" + dv_height);

            float relative_height = 0.0f;

            // When the screen is taller than the page, the page is taken to be centred vertically.
            // For example, 1920 and 1600 give an offset of 160.
            if (dv_height > PageViewport.pageHeight) {
                if (dv_height > PageViewport.pageHeight) {
                    relative_height = (dv_height - PageViewport.pageHeight) / 2;
                }

                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

                float relative_x = (PageViewport.scrollX + x) / PageViewport.pageWidth;
                // The centring offset is removed before scaling. For example, scrollY 0, y 560 and
                // offset 160 with pageHeight 1600 give (560 - 160) / 1600 = 0.25.
                float relative_y = (PageViewport.scrollY + y - relative_height) / PageViewport.pageHeight;

                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

                for (int i = 0; i < pluginLinks.size(); i++) {
                    float x0_coor = Float.parseFloat(pluginLinks.get(i).getThumbnailUrl());
                    float y0_coor = Float.parseFloat(pluginLinks.get(i).getFormat());
                    float x1_coor = Float.parseFloat(pluginLinks.get(i).getCoverUrl());
                    float y1_coor = Float.parseFloat(pluginLinks.get(i).getCategory());

                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                    // Set afresh for each link, so every link whose rectangle holds the tap is
                    // acted on and logged in list order.
                    VolumeMetadata vm;
                    if (x0_coor <= relative_x
                            && relative_x <= x1_coor
                            && y0_coor <= relative_y
                            && relative_y <= y1_coor) {

                        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                        vm = pluginLinks.get(i);
                        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + vm.getDescription());


                    } else {
                        vm = null;
                    }
                    if (vm != null) {
                        // Same "Plugin : volume : page : name" log text as in handleImageClick.
                        String _listofpagesread = (new StringBuilder()).append("Plugin : ").append(CurrentVolume.getVolumeId()).append(" : ").append(currentPage).append(" : ").append(vm.getName()).toString();


                        if (vm.getName().equals("dest")) {
                            // The description must parse as an int page number.
                            activity.goToPage(Integer.parseInt(vm.getDescription()));
                            activity.afterPageJump();

                        } else if (vm.getName().equals("uri")) {


                            // The URI and both video kinds pass the description as their target.
                            activity.openUri(vm.getDescription());
                        } else if (vm.getName().equals("youtube-link")) {


                            activity.playYoutubeVideo(vm.getDescription());
                        } else if (vm.getName().equals("upload_video")) {


                            activity.playUploadedVideo(vm.getDescription());
                        } else if (vm.getName().equals("gallery")) {


                            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                            // Galleries take the link's tags instead.
                            activity.openGallery(vm.getTags());

                        }

                        //log data

                        Helper.writeLog(activity, _listofpagesread, "clicked", "PdfViewerActivity", 0);

                    }
                }
            } else {
                // In this branch the screen is not taller than the page, so the test fails and
                // relative_height stays 0.
                if (dv_height > PageViewport.pageHeight) {
                    relative_height = (dv_height - PageViewport.pageHeight) / 2;
                }

                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_height==" + relative_height);

                // Same conversion without a vertical offset. For example, scrollX 0, x 540 and
                // pageWidth 1080 give 0.5.
                float relative_x = (PageViewport.scrollX + x) / PageViewport.pageWidth;
                float relative_y = (PageViewport.scrollY + y - relative_height) / PageViewport.pageHeight;

                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  relative_x=" + relative_x + " , relative_y=" + relative_y);

                for (int i = 0; i < pluginLinks.size(); i++) {
                    float x0_coor = Float.parseFloat(pluginLinks.get(i).getThumbnailUrl());
                    float y0_coor = Float.parseFloat(pluginLinks.get(i).getFormat());
                    float x1_coor = Float.parseFloat(pluginLinks.get(i).getCoverUrl());
                    float y1_coor = Float.parseFloat(pluginLinks.get(i).getCategory());

                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "x0_coor y0_coor x1_coor y1_coor" + x0_coor + " " + y0_coor + "  " + x1_coor + "  " + y1_coor);
                    // Set for each link, so overlapping links each run their action.
                    VolumeMetadata vm;
                    if (x0_coor <= relative_x
                            && relative_x <= x1_coor
                            && y0_coor <= relative_y
                            && relative_y <= y1_coor) {

                        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  coordinate match");
                        vm = pluginLinks.get(i);
                        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", " checkPluginClick >>>  _currentPageno==" + vm.getDescription());

                    } else {
                        vm = null;
                    }
                    if (vm != null) {
                        String _listofpagesread = (new StringBuilder()).append("Plugin : ").append(CurrentVolume.getVolumeId()).append(" : ").append(currentPage).append(" : ").append(vm.getName()).toString();


                        // The actions match those of the branch above.
                        if (vm.getName().equals("dest")) {
                            activity.goToPage(Integer.parseInt(vm.getDescription()));
                            activity.afterPageJump();

                        } else if (vm.getName().equals("uri")) {


                            activity.openUri(vm.getDescription());
                        } else if (vm.getName().equals("youtube-link")) {


                            activity.playYoutubeVideo(vm.getDescription());
                        } else if (vm.getName().equals("upload_video")) {


                            activity.playUploadedVideo(vm.getDescription());
                        } else if (vm.getName().equals("gallery")) {


                            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginHandler", "  opening plugin gallery >>> ");
                            activity.openGallery(vm.getTags());

                        }

                        //log data

                        Helper.writeLog(activity, _listofpagesread, "clicked", "PdfViewerActivity", 0);

                    }
                }
            }

        }
    }

}
