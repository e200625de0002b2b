/*
 * Shows one status image full screen, loaded from the path in the "filepath" argument, and offers
 * three actions: share through a chooser, share to one fixed package, and copy the file into the
 * app's own folder. Both share actions expose the file through FileProvider under the authority
 * made of the package name plus ".provider". Every other action row in the layout is hidden. On
 * destroy the activity title is set from the "title" argument, so a caller supplies both
 * "filepath" and "title".
 */
package fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.appworld.statusdownload.MainActivity;
import com.app.appworld.statusdownload.R;

import java.io.File;
import java.io.IOException;

import utils.FileUtils;

public class StatusViewImageFragment extends Fragment {
    private  ImageView imageview;
    private LinearLayout tv_shareImage,tv_setProfile,tv_downloadImage,tv_delete,tv_more,tv_facebook,tv_setWallpaper,tv_whatapp_status;
    /**
     * Absolute path of the shown image, set in onCreateView before setupUI wires the click
     * handlers that read it.
     */
    private String filepath;

    public StatusViewImageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity)getActivity()).setAppbarTitle("Recent Story");

        View rootView = inflater.inflate(R.layout.fragment_status_view_image, container, false);

        // getArguments() must be non-null here; a fragment created without a Bundle throws
        // NullPointerException at this line.
        filepath=getArguments().getString("filepath");

        tv_shareImage=rootView.findViewById(R.id.tv_shareImage);

        tv_setProfile=rootView.findViewById(R.id.tv_setProfile);
        // Only the share, status and download rows stay visible; each other row looked up below is
        // set to GONE.
        tv_setProfile.setVisibility(View.GONE);

        tv_whatapp_status=rootView.findViewById(R.id.tv_whatapp_status);

        tv_downloadImage=rootView.findViewById(R.id.tv_downloadImage);
        tv_more=rootView.findViewById(R.id.tv_more);
        tv_more.setVisibility(View.GONE);
        tv_facebook=rootView.findViewById(R.id.tv_facebook);
        tv_facebook.setVisibility(View.GONE);
        tv_setWallpaper=rootView.findViewById(R.id.tv_setWallpaper);
        tv_setWallpaper.setVisibility(View.GONE);
        tv_delete=rootView.findViewById(R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        imageview=rootView.findViewById(R.id.full_image_view);
        // A bare absolute path parses to a URI with no scheme, which ImageView treats as a file
        // path to decode.
        imageview.setImageURI(Uri.parse(filepath));

        setupUI();

        return rootView;
    }

    public void setupUI() {
        tv_shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                // EXTRA_TEXT is the app name, a blank line, then the app_url string with the
                // package name appended directly, with no separator between them.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + getString(R.string.app_url)+getActivity().getPackageName());

                sharingIntent.setType("image/jpeg");

                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for that authority, and this handler does not catch it.
                sharingIntent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".provider", new File(filepath)));

                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });

        tv_whatapp_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    // setPackage restricts matching to the single named package, so the chooser
                    // can offer only that app.
                    whatsappIntent.setPackage("com.whatsapp");

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" +getString(R.string.app_url)+getActivity().getPackageName());
                        // This second setType replaces the earlier text/plain, so the intent is
                        // sent as image/jpeg.
                        whatsappIntent.setType("image/jpeg");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".provider", new File(filepath)));
                        startActivity(Intent.createChooser(whatsappIntent, "Share with"));
                    }
                 catch (Exception e) {
                     // Any failure, including a FileProvider path error, is only logged, so the
                     // user sees no message.
                     e.printStackTrace();
                }
                }
        });

        tv_downloadImage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // utils.FileUtils supplies the destination folder; the Apache Commons IO
                     // class with the same simple name is therefore called fully qualified below.
                     String  destPath = FileUtils.getAppPath(getActivity());

                     try {
                         // The copy keeps the source file name, so saving the same status twice
                         // targets the same destination file.
                         org.apache.commons.io.FileUtils.copyFileToDirectory(new File(filepath), new File(destPath));
                         // The name after the last '/', e.g. "abc.jpg" from
                         // "/x/.Statuses/abc.jpg", is appended directly to destPath to name the
                         // copy for the gallery scan.
                         FileUtils.refreshGallery(getActivity(), new File( destPath +filepath.substring(filepath.lastIndexOf('/') + 1)));
                         Toast.makeText(getActivity(),"Download Complate",Toast.LENGTH_SHORT).show();
                     } catch (IOException e) {
                         // Only IOException is caught here, and the toast gives no detail of the
                         // cause.
                         Toast.makeText(getActivity(),"Error",Toast.LENGTH_SHORT).show();
                     }
                 }
             });

    }

    @Override
    public void onDestroy() {

        // Arguments are read again here, so the caller's "title" becomes the activity title when
        // this viewer is destroyed; a missing key passes null.
        getActivity().setTitle(getArguments().getString("title"));
        super.onDestroy();


    }
}
