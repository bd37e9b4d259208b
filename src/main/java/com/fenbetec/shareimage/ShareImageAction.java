/*
 * Saves an image into a folder on external storage and offers it to other apps through an
 * ACTION_SEND chooser, all inside the argument-taking constructor. The bitmap may first be cropped
 * around its centre and scaled, then it is written as PNG or JPEG with a MIME type chosen from
 * imageType. A gif is instead copied from the app's assets by copyAssetToSdCard, which streams the
 * bytes through copyStream. A numeric share target pins the intent to one app package, or, for 2,
 * only saves the file and shows a toast without opening a chooser.
 */
package com.fenbetec.shareimage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareImageAction extends Activity
{

    public ShareImageAction()
    {
    }

    public ShareImageAction(Activity activity, Bitmap bitmap, String imageName, String imageType, int shareTarget, String folderName, boolean cropToCenter, 
            String shareText)
    {
        String mimeType = "image/png";
        Bitmap shareBitmap;
        if(cropToCenter)
        {
            DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
            int width = displaymetrics.widthPixels;
            Bitmap cropped;
            // Crop a square around the centre, larger on wide screens, then scale it down
            if(width >= 800)
            {
                int centerX = bitmap.getWidth() / 2;
                int centerY = bitmap.getHeight() / 2;
                // Example: a 1080x1920 bitmap has its centre at (540, 960), so the crop starts at
                // (310, 730) and spans 460x460; the bitmap must reach 230 pixels from its centre
                // in every direction or createBitmap throws, and since this runs before the try,
                // that exception leaves the constructor.
                cropped = Bitmap.createBitmap(bitmap, centerX - 230, centerY - 230, 460, 460);
            } else
            {
                int centerX = bitmap.getWidth() / 2;
                int centerY = bitmap.getHeight() / 2;
                cropped = Bitmap.createBitmap(bitmap, centerX - 200, centerY - 200, 400, 400);
            }
            // Either crop size ends up as a 320x320 bitmap, with filtering smoothing the scale.
            shareBitmap = Bitmap.createScaledBitmap(cropped, 320, 320, true);
        } else
        {
            shareBitmap = bitmap;
        }
        File storageDir = Environment.getExternalStorageDirectory();
        File folder = new File(storageDir.getAbsolutePath() + "/" + folderName + "/");
        // mkdirs does nothing when the folder already exists; if it cannot be created, the failure
        // shows up when the output stream is opened and is logged by the catch.
        folder.mkdirs();
        // Both stay null when imageType is none of png, gif, jpg or jpeg; opening the stream then
        // throws, the catch logs it, and nothing is shared.
        File imageFile = null;
        Bitmap.CompressFormat compressformat = null;
        if(imageType.equalsIgnoreCase("png"))
        {
            imageFile = new File(folder, imageName + ".png");
            compressformat = Bitmap.CompressFormat.PNG;
            mimeType = "image/png";
        } else
        if(imageType.equalsIgnoreCase("gif"))
        {
            // The gif name gets no extension and no compress format, because copyAssetToSdCard
            // writes this same folder and name from the asset.
            imageFile = new File(folder, imageName);
            mimeType = "image/gif";
        } else
        if(imageType.equalsIgnoreCase("jpg") || imageType.equalsIgnoreCase("jpeg"))
        {
            imageFile = new File(folder, imageName + ".jpg");
            compressformat = Bitmap.CompressFormat.JPEG;
            mimeType = "image/jpeg";
        }
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Each listed target code pins the intent to one app package; any other code except 2
            // leaves the package unset, so the chooser lists every app that accepts the MIME type.
            if(shareTarget == 0)
                intent.setPackage("com.whatsapp");
            else
            if(shareTarget == 10)
                intent.setPackage("com.facebook.katana");
            else
            if(shareTarget == 11)
                intent.setPackage("com.twitter.android");
            else
            if(shareTarget == 1)
                intent.setPackage("jp.naver.line.android");
            else
            if(shareTarget == 5)
                intent.setPackage("com.viber.voip");
            else
            if(shareTarget == 6)
                intent.setPackage("com.tencent.mm");
            else
            if(shareTarget == 3)
                intent.setPackage("com.android.email");
            else
            if(shareTarget == 2)
                Toast.makeText(activity, "Saved in SD Card", Toast.LENGTH_LONG).show();
            intent.setType(mimeType);
            if(!imageType.equalsIgnoreCase("gif"))
            {
                OutputStream outputstream = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
                shareBitmap.compress(compressformat, 100, outputstream);
                outputstream.flush();
                outputstream.close();
                if(shareTarget != 2)
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            } else
            {
                // A gif is not re-encoded; its bytes are copied from the app's assets into the
                // shared folder.
                copyAssetToSdCard(imageName, folderName, activity);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            }
            // Target 2 only saves the image, nothing is shared
            if(shareTarget != 2)
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Lets the receiving app read the file URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Started for a result with request code 1, which the calling activity's
                // onActivityResult receives when the user returns.
                activity.startActivityForResult(Intent.createChooser(intent, "Share Image"), 1);
            }
        }
        catch(Exception exception)
        {
            Log.e("ERROR", "error compartiendo imagen", exception);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; flushing and closing both streams is left
     * to the caller.
     */
    private void copyStream(InputStream inputstream, OutputStream outputstream)
        throws IOException
    {
        byte buffer[] = new byte[1024];
        do
        {
            int count = inputstream.read(buffer);
            if(count != -1)
                outputstream.write(buffer, 0, count);
            else
                return;
        }
        while(true);
    }

    /**
     * Reads the asset named fileName from the asset root; a missing asset or a target file that
     * cannot be opened is logged and the method returns without copying.
     */
    private void copyAssetToSdCard(String fileName, String folderName, Activity activity)
    {
        AssetManager assetmanager = activity.getResources().getAssets();
        try
        {
            assetmanager.list("");
        }
        catch(IOException ioexception)
        {
            Log.e("tag", "Failed to get asset file list.", ioexception);
        }
        // The copy goes to folderName under external storage, named after the asset.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator + fileName);
        try (InputStream inputstream = assetmanager.open(fileName);
            OutputStream outputstream = new FileOutputStream(file))
        {
            copyStream(inputstream, outputstream);
            outputstream.flush();
        }
        catch(IOException ioexception)
        {
            Log.e("tag", "Failed to copy asset file: " + fileName, ioexception);
        }
    }
}
