package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import org.junit.Test;

import dalrobex.semiomation.NetworkFixture;
import dalrobex.semiomation.common.ApplicationEye;
import dalrobex.semiomation.modeler.NetworkInfo;
import dalrobex.semiomation.modeler.VizInfo;

public class MatrixViewInternalFrameTest {
  private static Component find(Container c, Class type) {
    for(Component k : c.getComponents()){
      if(type.isInstance(k))return k;
      Component f = k instanceof Container ? find((Container)k, type) : null;
      if(f!=null)return f;
    }
    return null;
  }

  @Test
  public void frameShowsTheFirstRelationTypeAsAMatrix() throws Exception {
    ApplicationEye ae = new ApplicationEye(NetworkFixture.create("frame"));
    MatrixViewInternalFrame f = new MatrixViewInternalFrame(ae, 1, new NetworkInfo(), new VizInfo(0));
    MatrixPanel mp = (MatrixPanel)find(f.getContentPane(), MatrixPanel.class);
    // rows: the type 4 entities, columns: the type 3 ones; relation type 1 divided by its largest
    // weight 4, white to blue; one pixel a cell in the thumbnail
    double[][] expected = {{0.5, 0}, {0, 1}, {0.25, 0}};
    BufferedImage im = (BufferedImage)mp.getThumbImage(2, 3);
    for(int r = 0;r<3;r++)
      for(int c = 0;c<2;c++){
        int w = (int)Math.round(255*(1-expected[r][c]));
        assertEquals("cell "+r+","+c, new Color(w, w, 255).getRGB(), im.getRGB(c, r));
      }
    // the paner beside it is the one drawing the matrix thumbnail
    assertEquals(MatrixPaner.class, find(f.getContentPane(), dalrobex.swing.JPaner.class).getClass());
    ae.dispose();
  }
}
