/*
 * Plays a video from a location passed in the launching intent and lets the user download it into
 * a fixed folder on external storage, share it, or send it to WhatsApp. onCreate reads the intent
 * extras, starts playback, builds the local target file and its share path, then setupUI wires the
 * buttons. The share and WhatsApp buttons need the file on disk and otherwise offer to start a
 * DownloadFile task; the download button starts one directly or offers to open the existing copy.
 * DownloadFile fetches on a background thread, then on the main thread refreshes the gallery,
 * rebuilds extraPath and posts a notification that opens DownloadedVideoActivity. The fields
 * f_name, fileName, file and extraPath are shared by all of these steps, so the order in which
 * they are set matters.
 */
package com.app.appworld.statusdownload;

import adapter.ImageListAdapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import model.ImageListBeen;

import org.apache.commons.io.IOUtils;

import utils.FileUtils;
import utils.Utills;

/**
 * Registers itself as the player's callback in onCreate and handles list clicks from an image list
 * adapter.
 */
public class VideoPlayerActivity extends AppCompatActivity implements ImageListAdapter.OnItemClick,BetterVideoCallback {
    /**
     * A fixed id, so each finished download replaces the notification left by the previous one.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID_DONE=911;
    private AlertDialog.Builder alertDialog;
    private CardView card_share,card_whatapp_status,card_download,card_delete;
    String path;
    private String cat_id,category_id,category_name;
    private String f_id,f_name,f_thumb,f_path;
    String url_path;
    private URL url;
    private URLConnection connection;
    private RecyclerView recyclerView;
    private GridLayoutManager lLayout;
    private ImageListBeen imageListBeen;
    private String file_id,file_name,file_download,file_thumb,cat_name;
    private BetterVideoPlayer player;
    private String downloadFolder="Status Downloader";
    /**
     * Built once when the activity object is created: the external storage root, the folder name
     * and a trailing slash, so a file name can be appended directly.
     */
    private String PATH= Environment.getExternalStorageDirectory()+"/"+downloadFolder+"/";
    private String imageShare,extraPath;
    private String newName;
    /**
     * file and fileName both start as PATH plus the intent's name; file keeps that value and
     * decides whether a download is needed, while fileName is replaced by getExtraPath and by
     * doInBackground.
     */
    private File file,folder,fileName;
    /**
     * Written by the background task and closed in its finally block.
     */
    private InputStream input;
    private OutputStream output;
    Intent i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        AdView mAdView=findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        i=getIntent();
        cat_name=i.getStringExtra("cat_name");
        cat_id=i.getStringExtra("cat_id");
        f_name=i.getStringExtra("name");
        f_path=i.getStringExtra("filedownload");
        f_thumb=i.getStringExtra("thumb");
        f_id=i.getStringExtra("id");


        recyclerView =findViewById(R.id.rv_image_view_list);
        lLayout=new GridLayoutManager(this,2);
        // The "filepath" extra is required: it is both the player source and the download URL, and
        // a missing value makes the split below throw.
        path = getIntent().getStringExtra("filepath");
        url_path = getIntent().getStringExtra("filepath");
        // Drops the piece before the first "/" and joins the rest with "/", then cuts the trailing
        // slash; for example "a/b/c" becomes "b/c".
        String[] words=path.split("/");
        extraPath="";
        if(words.length>1) {
            for(int i=1;i<words.length;i++){
                extraPath=extraPath+words[i]+"/";
            }
            extraPath=extraPath.substring(0,extraPath.length()-1);
        }
        player=findViewById(R.id.player);
        player.setCallback(this);
        extraPath="file:/"+extraPath;
        player.setSource(Uri.parse(url_path));
        card_whatapp_status=findViewById(R.id.card_whatapp_status);
        card_share=findViewById(R.id.card_share);
        card_delete=findViewById(R.id.card_delete);
        card_delete.setVisibility(View.GONE);
        card_download=findViewById(R.id.card_download);
        // The local copy is looked up by the intent's "name" extra inside the download folder.
        file = new File(PATH+f_name);
        fileName = new File(PATH+f_name);
        // Must run after fileName is set, because it reads fileName to build the share path in
        // extraPath.
        getExtraPath();
        setupUI();
    }

    public void setupUI() {
        card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the local copy; without it the dialog offers a download from the
                // "filedownload" extra, after a connectivity check.
                if (!file.exists()) {
                    alertDialog=new AlertDialog.Builder(VideoPlayerActivity.this);
                    alertDialog.setTitle("Download Video First");
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(Utills.isInternetAvailable(VideoPlayerActivity.this)){
                                new DownloadFile().execute(f_path);
                            }else {
                                Toast.makeText(VideoPlayerActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                } else {
                    shareVideo();
                }
            }
        });
        card_whatapp_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the share button: no local copy means offering a download from the
                // "filedownload" extra first.
                if (!file.exists()) {
                    alertDialog=new AlertDialog.Builder(VideoPlayerActivity.this);
                    alertDialog.setTitle("Download Image First");
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(Utills.isInternetAvailable(VideoPlayerActivity.this)){
                                new DownloadFile().execute(f_path);
                            }else {
                                Toast.makeText(VideoPlayerActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        waIntent.setPackage("com.whatsapp");
                        waIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n"+ getString(R.string.app_url)+getPackageName());
                        waIntent.setType("video/*");
                        waIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoPlayerActivity.this, getPackageName() + ".provider", new File(extraPath)));
                        startActivity(Intent.createChooser(waIntent,"Share with"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(VideoPlayerActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        card_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the copy exists, the user can open it, cancel, or download again;
                // downloading again goes through the rename step in doInBackground. The toast
                // appears together with the dialog.
                if(file.exists()){
                    alertDialog=new AlertDialog.Builder(VideoPlayerActivity.this);
                    alertDialog.setTitle("Wallpaper Already Downloaded");
                    alertDialog.setMessage("Do you want to open it?");
                    alertDialog.setPositiveButton("open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i=new Intent(VideoPlayerActivity.this,DownloadedVideoActivity.class);
                            i.putExtra("filepath",""+file);
                            startActivity(i);
                        }
                    });
                    alertDialog.setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNeutralButton("Download", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(Utills.isInternetAvailable(VideoPlayerActivity.this)){
                                new DownloadFile().execute(url_path);
                            }else {
                                Toast.makeText(VideoPlayerActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alertDialog.show();
                    Toast.makeText(VideoPlayerActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    // A first download fetches the "filepath" extra, the same location the player
                    // streams.
                    new DownloadFile().execute(url_path);
                }
            }
        });
        // Two-column grid; with nested scrolling off, the list moves with its scrolling parent
        // instead of scrolling on its own.
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setNestedScrollingEnabled(false);


    }

    @Override
    public void onListClick(int pos) {
        category_id = cat_id;
        category_name = cat_name;
        file_id = imageListBeen.data.get(pos).id;
        file_name = imageListBeen.data.get(pos).file_name;
        file_thumb = imageListBeen.data.get(pos).thumb;
        file_download = imageListBeen.data.get(pos).filedownload;
        Intent i = new Intent(VideoPlayerActivity.this, VideoPlayerActivity.class);
        i.putExtra("filepath", "" + file_download);
        i.putExtra("isHome", true);
        i.putExtra("name", file_name);
        i.putExtra("thumb", file_thumb);
        i.putExtra("filedownload", file_download);
        i.putExtra("id", file_id);
        i.putExtra("cat_id", category_id);
        i.putExtra("cat_name", category_name);
        startActivity(i);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        player.pause();
    }

    private void getExtraPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileName = new File("content://"+fileName);
        } else {
            fileName = new File("file://"+fileName);
        }
        imageShare=fileName.toString();
        // Drop the first path segment (the scheme prefix) and rebuild the rest
        String[] words = imageShare.split("/");
        extraPath="";
        if(words.length>1) {
            for(int i=1;i<words.length;i++){
                extraPath=extraPath+words[i]+"/";
            }
            // Cuts the "/" that the loop appends after the last piece; if fileName contains no
            // "/", extraPath stays empty.
            extraPath=extraPath.substring(0,extraPath.length()-1);
        }
    }
    /**
     * Shares the file at extraPath through FileProvider as video/mp4, together with the app name
     * and a store link ending in this package name.
     */
    public void shareVideo(){
        if (extraPath == null) {
            Toast.makeText(VideoPlayerActivity.this, "Download First", Toast.LENGTH_SHORT).show();
        } else {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            Uri videoUri = FileProvider.getUriForFile(VideoPlayerActivity.this, getPackageName() + ".provider", new File(extraPath));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n"+ getString(R.string.app_url)+getPackageName());
            sharingIntent.setType("video/mp4");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(sharingIntent, "Share image using"));
        }
    }
    /**
     * Takes the URL string as its single argument, reports percent progress, and returns the bytes
     * written, or null on any failure. A new instance is created for each click because an
     * AsyncTask can be executed only once.
     */
    public class DownloadFile extends AsyncTask<String, Integer, Long> {
        ProgressDialog mProgressDialog;

        /**
         * The dialog is created with the activity as its context, so it is shown over this screen.
         */
        public DownloadFile() {
            mProgressDialog = new ProgressDialog(VideoPlayerActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            // The bar starts indeterminate, which overrides the earlier false. onProgressUpdate
            // switches it to a 0–100 bar once the first percent arrives.
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The button only dismisses the dialog; the task keeps downloading, and onPostExecute
            // still runs.
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected Long doInBackground(String... aurl) {
            try {
                url = new URL(aurl[0]);
                connection = url.openConnection();
                // Asking for identity encoding keeps the reported length equal to the bytes the
                // loop reads, so the percentages add up to 100.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lengthOfFile = connection.getContentLength();
                folder = new File("//" + PATH);
                if (!folder.exists()) {
                    // mkdir creates only the last folder level and fails quietly if a parent is
                    // missing; the later FileOutputStream then throws and leads to the null
                    // result.
                    folder.mkdir();
                }
                // On a repeat download the name is rebuilt from every dot-separated piece except
                // the last, joined without dots, plus ".mp4". For example "clip.v2.mp4" becomes
                // "clipv2.mp4", "clip.mp4" stays "clip.mp4" and is overwritten, and a name without
                // a dot becomes ".mp4". The file field keeps the original name.
                if (file.exists()) {
                    newName = "";
                    String[] words = f_name.split("\\.");
                    for (int i = 0; i < words.length - 1; i++) {
                        newName = newName + words[i];
                    }
                    f_name = newName + ".mp4";
                }
                fileName = new File(PATH + f_name);
                // Rejects names that resolve outside the download folder: "../x.mp4" resolves to
                // the folder's parent and throws, which ends as a "Download failed" toast.
                String baseDir = new File(PATH).getCanonicalPath() + File.separator;
                if (!fileName.getCanonicalPath().startsWith(baseDir)) {
                    throw new IOException("File name outside download folder: " + f_name);
                }
                // openStream makes a second request for the body; the first connection only
                // supplied the length.
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(fileName);
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 524288 of 2097152 bytes gives 25. With a length of -1 the value
                    // goes negative, and a length of 0 makes the division throw, which leads to
                    // the null result.
                    publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // The finally block still runs after this return, closing streams that are already
                // closed.
                return total;
            } catch (Exception e) {
                // A null result tells onPostExecute that the download failed.
            } finally {
                // closeQuietly skips null streams and ignores close errors, so this works even
                // when the failure happened before output was opened.
                IOUtils.closeQuietly(input, output);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Switches the bar out of indeterminate mode on every update, so the first reported
            // percent shows as a filled bar.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgress(progress[0]);
        }

        /**
         * The finishing steps (gallery scan, path update, notification) run here, once the file is
         * written and closed; a null result is a failed download.
         */
        @Override
        protected void onPostExecute(Long result) {
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(VideoPlayerActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            } else {
                // Scans PATH plus the current f_name, which includes any rename made in
                // doInBackground.
                FileUtils.refreshGallery(VideoPlayerActivity.this, new File(PATH + f_name));
                // getExtraPath reads fileName, which doInBackground set to the written file, so
                // the share path now follows the file that was actually saved.
                getExtraPath();
                showNotification(extraPath);
            }
        }
    }
    /**
     * Tapping the notification opens DownloadedVideoActivity. The PendingIntent uses request code
     * 0 and no flags.
     */
    private void showNotification(String f_path) {
        Toast.makeText(this, "File is Downloaded", Toast.LENGTH_SHORT).show();
        Intent i=new Intent(VideoPlayerActivity.this,DownloadedVideoActivity.class);
        // Passes the file field, the path built from the intent's original name, not a renamed
        // one.
        i.putExtra("filepath",""+file);
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(VideoPlayerActivity.this);
        mNotification.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_video_saved_click_to_preview))
                .setTicker(getString(R.string.notification_video_saved))
                .setSmallIcon(R.drawable.ic_done)
                .setOngoing(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(PendingIntent.getActivity(VideoPlayerActivity.this,0, i,0))
                .setAutoCancel(true);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID_DONE, mNotification.build());
    }

    /**
     * These player callbacks are required by the interface and do nothing, so player events,
     * errors included, do not change this screen.
     */
    @Override
    public void onStarted(BetterVideoPlayer player) {

    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {

    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {

    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

    }
}
