package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wraps a MatrixPanel with resolution and spacing sliders, paint toggles and a pair of outside
 * scrollbars that are handed to the MatrixPanel.
 */
public class MatrixControlPanel extends JPanel {
  private MatrixPanel matrixPanel;
  /** Creates new form MatrixControlPanel */
  public MatrixControlPanel(int w,int h) {
    initComponents();

    /** ajout des listeners */
    rowResSlider.addChangeListener(new RowResChangeListener());
    colResSlider.addChangeListener(new ColResChangeListener());
    interSpaceSlider.addChangeListener(new InterSpaceChangeListener());

    // The scroll pane's own bars are turned off. Scrolling goes through hScrollBar and vScrollBar,
    // which setData passes to the MatrixPanel.
    mjsp.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    mjsp.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mjsp.addComponentListener(new ComponentListener(){
      public void componentShown(ComponentEvent evt) {
        Component c = (Component) evt.getSource();
      }
      public void componentHidden(ComponentEvent evt) {
        Component c = (Component) evt.getSource();
      }
      public void componentMoved(ComponentEvent evt) {
        Component c = (Component) evt.getSource();
      }
      public void componentResized(ComponentEvent evt) {
        Component c = (Component) evt.getSource();
        // The null check covers resize events that arrive before setData has created a
        // MatrixPanel.
        if(matrixPanel!=null)matrixPanel.updateMaxSize();
      }
    });

  }

  /**
   * Builds a new MatrixPanel on every call and makes it the viewport view, replacing any earlier
   * one. The slider, checkbox and button handlers all require this to have run first.
   */
  public void setData(DoubleMatrix2D matrix,MatrixCellRenderer renderer,
                      String[] rowLabels,String[] colLabels,
                      int[]rowTypes, int[] colTypes){


    /** creation du MatrixPanel, affiche dans le JScrollPane */
    matrixPanel  = new MatrixPanel(matrix,mjsp.getViewport(),
                                 hScrollBar,vScrollBar);
    matrixPanel.setRowTypes(rowTypes);
    matrixPanel.setColTypes(colTypes);
    matrixPanel.setRowLabels(rowLabels);
    matrixPanel.setColLabels(colLabels);
    matrixPanel.setMatrixCellRenderer(renderer);
    mjsp.setViewportView(matrixPanel);
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    mjsp = new JScrollPane();
    vScrollBar = new JScrollBar();
    southPanel = new JPanel();
    jPanel3 = new JPanel();
    hScrollBar = new JScrollBar();
    jPanel4 = new JPanel();
    jPanel1 = new JPanel();
    bindResCheckBox = new JCheckBox();
    colResSlider = new JSlider();
    interSpaceSlider = new JSlider();
    printLinesCheckBox = new JCheckBox();
    printValueCheckBox = new JCheckBox();
    showCrossCheckBox = new JCheckBox();
    jPanel2 = new JPanel();
    rowResSlider = new JSlider();
    testButton = new JButton();
    test2Button = new JButton();

    setLayout(new BorderLayout());

    add(mjsp, BorderLayout.CENTER);

    add(vScrollBar, BorderLayout.EAST);

    southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));

    // jPanel3 and jPanel4 pad the two ends of the horizontal bar in the X_AXIS box. Their maximum
    // widths cap how much they can grow, and a height of 32767 leaves them unbounded vertically.
    jPanel3.setMaximumSize(new Dimension(100, 32767));
    jPanel3.setMinimumSize(new Dimension(15, 10));
    jPanel3.setPreferredSize(new Dimension(35, 10));
    southPanel.add(jPanel3);

    hScrollBar.setOrientation(JScrollBar.HORIZONTAL);
    southPanel.add(hScrollBar);

    jPanel4.setMaximumSize(new Dimension(20, 32767));
    jPanel4.setPreferredSize(new Dimension(15, 10));
    southPanel.add(jPanel4);

    add(southPanel, BorderLayout.SOUTH);

    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

    // Binding is on by default, so the row slider starts disabled and follows the column slider.
    bindResCheckBox.setSelected(true);
    bindResCheckBox.setToolTipText("Bind column/row resolution");
    bindResCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        bindResCheckBoxActionPerformed(evt);
      }
    });

    jPanel1.add(bindResCheckBox);

    colResSlider.setFont(new Font("Dialog", 0, 10));
    colResSlider.setMajorTickSpacing(10);
    // Range is 1 to 100 (the JSlider maximum is left at its default), so the resolution is never
    // below 1. It starts at 6.
    colResSlider.setMinimum(1);
    colResSlider.setMinorTickSpacing(1);
    colResSlider.setPaintTicks(true);
    colResSlider.setToolTipText("r\u00e9solution des colonnes");
    colResSlider.setValue(6);
    jPanel1.add(colResSlider);

    interSpaceSlider.setFont(new Font("Dialog", 0, 10));
    interSpaceSlider.setMajorTickSpacing(1);
    // The minimum is left at the JSlider default of 0, so the spacing runs from 0 to 5.
    interSpaceSlider.setMaximum(5);
    interSpaceSlider.setPaintTicks(true);
    interSpaceSlider.setToolTipText("column inter space");
    interSpaceSlider.setValue(1);
    interSpaceSlider.setMaximumSize(new Dimension(100, 27));
    interSpaceSlider.setMinimumSize(new Dimension(36, 50));
    interSpaceSlider.setPreferredSize(new Dimension(70, 27));
    jPanel1.add(interSpaceSlider);

    printLinesCheckBox.setSelected(true);
    printLinesCheckBox.setToolTipText("Paint H/V lines");
    printLinesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        printLinesCheckBoxActionPerformed(evt);
      }
    });

    jPanel1.add(printLinesCheckBox);

    printValueCheckBox.setSelected(true);
    printValueCheckBox.setToolTipText("Print cell values");
    printValueCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        printValueCheckBoxActionPerformed(evt);
      }
    });

    jPanel1.add(printValueCheckBox);

    showCrossCheckBox.setSelected(true);
    showCrossCheckBox.setToolTipText("Print floating cross");
    showCrossCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        showCrossCheckBoxActionPerformed(evt);
      }
    });

    jPanel1.add(showCrossCheckBox);

    add(jPanel1, BorderLayout.NORTH);

    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

    rowResSlider.setFont(new Font("Dialog", 0, 10));
    rowResSlider.setMajorTickSpacing(5);
    rowResSlider.setMinimum(1);
    rowResSlider.setMinorTickSpacing(1);
    rowResSlider.setOrientation(JSlider.VERTICAL);
    rowResSlider.setPaintTicks(true);
    // Minor tick spacing is 1, so snapping still allows every integer from 1 to 100.
    rowResSlider.setSnapToTicks(true);
    rowResSlider.setToolTipText("r\u00e9solution des lignes");
    rowResSlider.setValue(6);
    // Stays disabled while bindResCheckBox is selected.
    rowResSlider.setEnabled(false);
    jPanel2.add(rowResSlider);

    testButton.setText("T");
    testButton.setIconTextGap(0);
    testButton.setMargin(new Insets(2, 2, 2, 2));
    testButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        testButtonActionPerformed(evt);
      }
    });

    jPanel2.add(testButton);

    test2Button.setText("E");
    test2Button.setIconTextGap(0);
    test2Button.setMargin(new Insets(2, 2, 2, 2));
    test2Button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        test2ButtonActionPerformed(evt);
      }
    });

    jPanel2.add(test2Button);

    add(jPanel2, BorderLayout.WEST);

  }

  /**
   * These handlers set a flag on the current MatrixPanel and then repaint it.
   */
  private void showCrossCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintCross(showCrossCheckBox.isSelected());
    matrixPanel.repaint();
  }

  private void printLinesCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintHVLines(printLinesCheckBox.isSelected());
    matrixPanel.repaint();
  }

  private void printValueCheckBoxActionPerformed(ActionEvent evt){
    matrixPanel.setPaintValues(printValueCheckBox.isSelected());
    matrixPanel.repaint();
  }

  private void test2ButtonActionPerformed(ActionEvent evt){
    matrixPanel.EigenvalueDecomposition();
  }

  private void testButtonActionPerformed(ActionEvent evt){
    matrixPanel.testLU();
  }

  /**
   * Turning binding on copies the column value to both axes at once. Turning it off keeps the
   * current row resolution until the row slider is moved. The slider still shows its old value
   * until then.
   */
  private void bindResCheckBoxActionPerformed(ActionEvent evt){
    if(bindResCheckBox.isSelected()){
      rowResSlider.setEnabled(false);
      matrixPanel.setColResolution(colResSlider.getValue());
      matrixPanel.setRowResolution(colResSlider.getValue());
    }else{
      rowResSlider.setEnabled(true);
    }
  }

  /**  classe interne pour changer la resolution des lignes */
  private class RowResChangeListener implements ChangeListener{
    public void stateChanged(ChangeEvent e) {
      // Row-only change. While binding is on, this slider is disabled and rows follow
      // ColResChangeListener instead.
      matrixPanel.setRowResolution(rowResSlider.getValue());
    }
  }

  /**  classe interne pour changer la resolution des colonnes */
  private class ColResChangeListener implements ChangeListener{
    public void stateChanged(ChangeEvent e) {
      matrixPanel.setColResolution(colResSlider.getValue());
      // While bound, the column value also sets the row resolution. The row slider's own value is
      // left unchanged.
      if(bindResCheckBox.isSelected()){
        matrixPanel.setRowResolution(colResSlider.getValue());
      }
    }
  }

  /**  classe interne pour changer l'espace interlignes */
  private class InterSpaceChangeListener implements ChangeListener{
    public void stateChanged(ChangeEvent e) {
      // One slider drives both the row and the column spacing.
      matrixPanel.setInterRowSpace(interSpaceSlider.getValue());
      matrixPanel.setInterColumSpace(interSpaceSlider.getValue());
    }
  }

  /**
   * Forwards to the current MatrixPanel, so setData must have run.
   */
  public void setRowLabels(String[] rl){
    matrixPanel.setRowLabels(rl);
  }

  public void setColLabels(String[] cl){
    matrixPanel.setColLabels(cl);
  }

  private JCheckBox bindResCheckBox;
  private JSlider colResSlider;
  private JScrollBar hScrollBar;
  private JSlider interSpaceSlider;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane mjsp;
  private JCheckBox printLinesCheckBox;
  private JCheckBox printValueCheckBox;
  private JSlider rowResSlider;
  private JCheckBox showCrossCheckBox;
  private JPanel southPanel;
  private JButton test2Button;
  private JButton testButton;
  private JScrollBar vScrollBar;

  public MatrixPanel getMatrixPanel() {
    return matrixPanel;
  }

  /**
   * Replaces only the reference. The viewport keeps showing the panel installed by setData, while
   * the listeners now act on this one.
   */
  public void setMatrixPanel(MatrixPanel matrixPanel) {
    this.matrixPanel = matrixPanel;
  }

}
