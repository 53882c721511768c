package com.jalnevik.wwhome.order.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalnevik.common.PhotoUtils;

import com.jalnevik.wwhome.R;

import java.io.File;

/**
 * Lets the runner take the pick-up photo with the camera (into the given uri, result code 51) or
 * pick it from the gallery (result code 52); the host activity receives the result.
 */
public class PhotoDialogFragment extends DialogFragment {
    private Uri uri;
    private String filePath;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo, container, false);
        view.findViewById(R.id.tv_wx).setOnClickListener(v -> takePhoto());
        view.findViewById(R.id.tv_wx_circle).setOnClickListener(v -> pickPhoto());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void takePhoto() {
        PhotoUtils.takePicture(getActivity(), uri, 51, new File(filePath));
        dismiss();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, 52);
        dismiss();
    }
}
