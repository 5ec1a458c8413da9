/*
 * Prints four icon constants, each with the path that NoiaIconRepository.pathmap holds for it.
 */
import com.zenvitor.gui.noia.NoiaIconRepository;

/**
 * Prints the file path of a few icons of the repository.
 */
public class NoiaExample {

  public static void main(String[] args) {
    NoiaIconRepository.Images[] images = {
      NoiaIconRepository.Images.IMG_48X48_ACTIONS_EDITPASTE_PNG,
      NoiaIconRepository.Images.IMG_16X16_MIMETYPES_SOURCE_CPP_PNG,
      NoiaIconRepository.Images.IMG_128X128_APPS_KWORD_PNG,
      NoiaIconRepository.Images.IMG_32X32_APPS_KMAILCVT_PNG
    };
    for (NoiaIconRepository.Images image : images)
      System.out.println(image + " -> " + NoiaIconRepository.pathmap.get(image));
  }
}
