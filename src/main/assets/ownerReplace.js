// 把页面里的占位词换成公司名和应用名：[{reg:"XXX",str:"..."},{reg:"YYYY",str:"..."}]
function ownerReplace(array) {
  var html = document.body.innerHTML;
  for (var i = 0; i < array.length; i++) {
    html = html.split(array[i].reg).join(array[i].str);
  }
  document.body.innerHTML = html;
}
