/*
 * Coroutine body that decodes a drawable resource into a Bitmap, saves it through ImageSaver under
 * the name "keyboard" and posts the resulting path to the view model's savedPath. create copies
 * the captured view model, resources and resource id into a fresh instance bound to the given
 * continuation. invoke then runs that fresh instance's invokeSuspend, so each launch works on its
 * own object.
 */
package app.keyboard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.device.ImageSaver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.ralderel.vpn.page.keyboard.KeyboardViewModel$save$1", f = "KeyboardViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveKeyboardImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int imageRes;
    public final Resources resources;
    public final KeyboardViewModel viewModel;

    public SaveKeyboardImageCoroutine(KeyboardViewModel keyboardViewModel, Resources resources, int imageRes, Continuation continuation) {
        super(2, continuation);
        this.viewModel = keyboardViewModel;
        this.resources = resources;
        this.imageRes = imageRes;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveKeyboardImageCoroutine(this.viewModel, this.resources, this.imageRes, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveKeyboardImageCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String path;
        // Rethrows if the resumed value carries a failure, so a failed start never reaches the
        // decode step.
        kotlin.ResultKt.throwOnFailure(obj);
        // There are no suspension points, so the decode and the save run in one step on whatever
        // dispatcher launched the coroutine.
        Bitmap decodeResource = BitmapFactory.decodeResource(this.resources, this.imageRes);
        path = ImageSaver.saveBitmap(decodeResource, "keyboard");
        // postValue, unlike setValue, may be called off the main thread; whatever the saver
        // returns, including null, is posted unchanged.
        this.viewModel.savedPath.postValue(path);
        return Unit.INSTANCE;
    }
}
