// The image picker's callback under the short name the app uses.
package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String reason);
}
