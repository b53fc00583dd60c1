package com.fenledex.bendicionesdebuenosdias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The loader's tag protocol: a decoded photo goes only to a view that still waits for it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    static final String SUN = "Gallery201285/gallery_0/sol.jpg";
    static final String FLOWER = "Gallery201285/gallery_0/flor.jpg";

    final Application application = RuntimeEnvironment.getApplication();
    ImageLoader loader;

    @Before
    public void newLoader() {
        // The shared loader outlives a test; each test starts with an empty cache.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        loader = ImageLoader.getInstance(application);
    }

    @Test
    public void aLoadedPhotoIsSetOnceThenServedFromTheCache() {
        ImageView view = new ImageView(application);
        view.setTag(SUN);
        assertNull(loader.load(SUN, new ImageRequest(view, SUN)));
        Screens.waitForPhoto(view);
        assertNull(view.getTag());
        assertSame(view.getDrawable(), loader.load(SUN, new ImageRequest(new ImageView(application), SUN)));
    }

    @Test
    public void aLateResultIsDroppedWhenTheViewWaitsForAnotherPhoto() {
        ImageView view = new ImageView(application);
        view.setTag(SUN);
        assertNull(loader.load(SUN, new ImageRequest(view, SUN)));
        view.setTag(FLOWER);
        ImageView next = new ImageView(application);
        next.setTag(FLOWER);
        loader.load(FLOWER, new ImageRequest(next, FLOWER));
        // The loader decodes in order, so the sun's result has come back by now.
        Screens.waitForPhoto(next);
        assertNull(view.getDrawable());
        assertEquals(FLOWER, view.getTag());
    }
}
