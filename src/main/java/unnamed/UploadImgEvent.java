package unnamed;

/** EventBus event for MyFragment.showUploadImg; carries nothing. */
public class UploadImgEvent {
}
